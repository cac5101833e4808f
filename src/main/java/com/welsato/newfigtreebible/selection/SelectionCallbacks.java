/*
 * Holds four Kotlin function objects supplied at construction and hands them back through getters
 * for other code to invoke. Two of them take a RecyclerView, a view holder and an Integer. One
 * takes a RecyclerView and a single view holder, and one takes a RecyclerView and a list of view
 * holders. Each returns Unit.
 */
package com.welsato.newfigtreebible.selection;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public final class SelectionCallbacks {
  private Function3<? super RecyclerView, ? super RecyclerView.ViewHolder, ? super Integer, Unit> onLongItemClicked;
  private Function3<? super RecyclerView, ? super RecyclerView.ViewHolder, ? super Integer, Unit> onItemClicked;
  private Function2<? super RecyclerView, ? super RecyclerView.ViewHolder, Unit> onViewHolderHovered;
  private Function2<? super RecyclerView, ? super List<? extends RecyclerView.ViewHolder>, Unit>
      onMultipleViewHoldersSelected;

  public final Function3<RecyclerView, RecyclerView.ViewHolder, Integer, Unit> getOnLongItemClicked() {
    // Returns the stored function as it is, cast from its wildcard type to exact argument types so
    // callers can invoke it directly. The generic cast is unchecked and adds no runtime check.
    return (Function3<RecyclerView, RecyclerView.ViewHolder, Integer, Unit>) onLongItemClicked;
  }

  public final Function3<RecyclerView, RecyclerView.ViewHolder, Integer, Unit> getOnItemClicked() {
    return (Function3<RecyclerView, RecyclerView.ViewHolder, Integer, Unit>) onItemClicked;
  }

  public final Function2<RecyclerView, RecyclerView.ViewHolder, Unit> getOnViewHolderHovered() {
    return (Function2<RecyclerView, RecyclerView.ViewHolder, Unit>) onViewHolderHovered;
  }

  public final Function2<RecyclerView, List<? extends RecyclerView.ViewHolder>, Unit> getOnMultipleViewHoldersSelected() {
    // Casts through a raw Function2 before narrowing to the list-taking type. Like the other
    // getters, it returns the same object that was passed to the constructor.
    return (Function2<RecyclerView, List<? extends RecyclerView.ViewHolder>, Unit>) (Function2) onMultipleViewHoldersSelected;
  }

  public SelectionCallbacks(
      Function3<? super RecyclerView, ? super RecyclerView.ViewHolder, ? super Integer, Unit> onLongItemClicked,
      Function3<? super RecyclerView, ? super RecyclerView.ViewHolder, ? super Integer, Unit> onItemClicked,
      Function2<? super RecyclerView, ? super RecyclerView.ViewHolder, Unit> onViewHolderHovered,
      Function2<? super RecyclerView, ? super List<? extends RecyclerView.ViewHolder>, Unit>
          onMultipleViewHoldersSelected) {
    // Kotlin's null checks make construction fail with an exception naming the first null
    // argument. Because the fields are only assigned here, the getters never return null.
    Intrinsics.checkParameterIsNotNull(onLongItemClicked, "onLongItemClicked");
    Intrinsics.checkParameterIsNotNull(onItemClicked, "onItemClicked");
    Intrinsics.checkParameterIsNotNull(onViewHolderHovered, "onViewHolderHovered");
    Intrinsics.checkParameterIsNotNull(onMultipleViewHoldersSelected, "onMultipleViewHoldersSelected");
    this.onLongItemClicked = onLongItemClicked;
    this.onItemClicked = onItemClicked;
    this.onViewHolderHovered = onViewHolderHovered;
    this.onMultipleViewHoldersSelected = onMultipleViewHoldersSelected;
  }
}
