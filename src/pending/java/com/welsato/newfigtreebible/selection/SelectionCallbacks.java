package com.welsato.newfigtreebible.selection;

import a.e.a.c;
import a.e.a.d;
import a.e.b.i;
import a.p;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Holds four click, hover and multi-select handlers; each is set once in the constructor and has
 * no setter.
 */
public final class SelectionCallbacks {
  private d<? super RecyclerView, ? super RecyclerView.w, ? super Integer, p> onLongItemClicked;
  private d<? super RecyclerView, ? super RecyclerView.w, ? super Integer, p> onItemClicked;
  private c<? super RecyclerView, ? super RecyclerView.w, p> onViewHolderHovered;
  private c<? super RecyclerView, ? super List<? extends RecyclerView.w>, p>
      onMultipleViewHoldersSelected;

  /**
   * The getters narrow the wildcard field types by unchecked casts, so nothing is checked at run
   * time.
   */
  public final d<RecyclerView, RecyclerView.w, Integer, p> getOnLongItemClicked() {
    return (d<RecyclerView, RecyclerView.w, Integer, p>) onLongItemClicked;
  }

  public final d<RecyclerView, RecyclerView.w, Integer, p> getOnItemClicked() {
    return (d<RecyclerView, RecyclerView.w, Integer, p>) onItemClicked;
  }

  public final c<RecyclerView, RecyclerView.w, p> getOnViewHolderHovered() {
    return (c<RecyclerView, RecyclerView.w, p>) onViewHolderHovered;
  }

  public final c<RecyclerView, List<? extends RecyclerView.w>, p> getOnMultipleViewHoldersSelected() {
    // Going through the raw type keeps this cast compiling as unchecked whatever the wildcard
    // nesting.
    return (c<RecyclerView, List<? extends RecyclerView.w>, p>) (c) onMultipleViewHoldersSelected;
  }

  /**
   * All four handlers are required; the parameters take the same wildcard types as the fields.
   */
  public SelectionCallbacks(
      d<? super RecyclerView, ? super RecyclerView.w, ? super Integer, p> onLongItemClicked,
      d<? super RecyclerView, ? super RecyclerView.w, ? super Integer, p> onItemClicked,
      c<? super RecyclerView, ? super RecyclerView.w, p> onViewHolderHovered,
      c<? super RecyclerView, ? super List<? extends RecyclerView.w>, p>
          onMultipleViewHoldersSelected) {
    i.b(onLongItemClicked, "onLongItemClicked");
    i.b(onItemClicked, "onItemClicked");
    i.b(onViewHolderHovered, "onViewHolderHovered");
    i.b(onMultipleViewHoldersSelected, "onMultipleViewHoldersSelected");
    this.onLongItemClicked = onLongItemClicked;
    this.onItemClicked = onItemClicked;
    this.onViewHolderHovered = onViewHolderHovered;
    this.onMultipleViewHoldersSelected = onMultipleViewHoldersSelected;
  }
}
