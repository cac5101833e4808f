/*
 * Shows a tiled map chosen by the "Map Asset Name" intent extra, with place markers read from a
 * matching TSV asset and up to five buttons that toggle path overlays. onCreate builds the
 * TileView, registers the tile file pattern and pushes the parsed spots into the view model.
 * onStart subscribes to those spots to add markers, and to selectedPages to redraw tiles and
 * toggle bars. onStop clears both subscriptions and the markers. Tapping a marker publishes its
 * spot to SelectedCity's shared subject before CityDetailActivity starts, and that activity reads
 * the spot from the subject.
 */
package com.welsato.newfigtreebible.ui._2_study_map

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welsato.newfigtreebible.DependencyProvider
import com.welsato.newfigtreebible.R
import com.welsato.newfigtreebible.persistence.location.HighlightProcessor
import com.welsato.newfigtreebible.AppResourceIds.ViewIds
import com.welsato.newfigtreebible.ui.BaseActivity
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory
import com.qozix.tileview.TileView
import com.qozix.tileview.markers.MarkerLayout

class MapDetailActivity : BaseActivity() {

    lateinit var tileView: TileView
    /**
     * Assigned in onCreate only when MapCatalog knows the asset name, and read by refreshTiles and
     * each TileOverlayProvider.
     */
    lateinit var menuItem: MapListActivity.MapItem

    /**
     * Index i of buttons, buttonBars and menuItem.paths all refer to the same path.
     */
    lateinit var buttons: Array<Button>
    lateinit var buttonBars: Array<View>

    lateinit var viewModelFactory: ViewModelFactory
    lateinit var viewModel: MapDetailViewModel

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * The provider is replaced, then drawn tiles are cleared and every detail level is
     * invalidated, so tiles drawn with the old selection are fetched again through the new
     * provider.
     */
    private fun refreshTiles(selected: Array<Int>) {
        // 선택된 경로로 타일을 다시 그림
        tileView.setBitmapProvider(TileOverlayProvider(menuItem, selected))
        tileView.tileCanvasViewGroup.clear()
        tileView.detailLevelManager.invalidateAll()
        tileView.requestRender()
    }

    class TileOverlayProvider(private val menuItem: MapListActivity.MapItem,
                              private val selectedPaths: Array<Int>) : com.qozix.tileview.graphics.BitmapProvider {

        /**
         * Decodes the base tile, copies it onto a new bitmap, then draws each selected path
         * overlay over it in path order.
         */
        override fun getBitmap(tile: com.qozix.tileview.tiles.Tile, context: Context): Bitmap {
            // The registered pattern's two %d slots are filled from tile.getColumn() and tile.getRow(), the
            // same values that end the overlay file names.
            val fileName = String.format(tile.data as String, tile.column, tile.row)
            val bitmap = context.assets.open(fileName).use { BitmapFactory.decodeStream(it) }
            // A bitmap decoded this way is immutable by default, so it is copied onto a new
            // mutable bitmap that the Canvas can draw onto.
            val composited = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
            val canvas = Canvas(composited)
            canvas.drawBitmap(bitmap, Matrix(), null)

            menuItem.paths.forEachIndexed { index, _ ->
                if (selectedPaths.contains(index)) {
                    // Path assets are numbered from 1 while selectedPaths holds indexes from 0, so
                    // index 0 reads the _path1 folder.
                    val pageNumber = index + 1
                    // For assetName "m", index 1, column 2 and row 3, this opens
                    // "m_path2/m_path2_2_3.png".
                    val overlayName = "${menuItem.assetName}_path$pageNumber/${menuItem.assetName}" +
                            "_path${pageNumber}_${tile.column}_${tile.row}.png"

                    val overlayBitmap = context.assets.open(overlayName).use { BitmapFactory.decodeStream(it) }
                    canvas.drawBitmap(overlayBitmap, 0f, 0f, null)
                }
            }

            return composited
        }
    }

    class ButtonClickListener(private val index: Int, private val assetName: String,
                              private val activity: MapDetailActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            // Only the index is forwarded, and the selectedPages subscription made in onStart
            // redraws the tiles and bars.
            activity.viewModel.togglePage(index)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_detail)

        buttons = arrayOf(
            findViewById(ViewIds.button1),
            findViewById(ViewIds.button2),
            findViewById(ViewIds.button3),
            findViewById(ViewIds.button4),
            findViewById(ViewIds.button5)
        )

        buttonBars = arrayOf(
            findViewById(ViewIds.toggleBar1),
            findViewById(ViewIds.toggleBar2),
            findViewById(ViewIds.toggleBar3),
            findViewById(ViewIds.toggleBar4),
            findViewById(ViewIds.toggleBar5)
        )

        // MapView 생성 후 컨테이너에 추가
        tileView = TileView(this)
        findViewById<LinearLayout>(ViewIds.mapContainer).addView(tileView)

        // ViewModel 초기화
        viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MapDetailViewModel::class.java)

        // The map, the markers' tap handling and the buttons are set up only when this extra is
        // present.
        intent.getStringExtra("Map Asset Name")?.let {
            MapCatalog.companion.getMapItem(it)?.let { menuItem ->
                this.menuItem = menuItem
                // 타일 이미지 경로 패턴 등록
                tileView.addDetailLevel(1f, "${menuItem.assetName}/${menuItem.assetName}_%d_%d.png")
                // Path index 0 starts out selected, so the first path's overlay shows before any
                // button is pressed.
                tileView.setBitmapProvider(TileOverlayProvider(menuItem, arrayOf(0)))
                tileView.setScaleLimits(0.2f, 3.0f)

                // A missing dimension falls back to 0.0, and then every marker placed in onStart
                // lands at 0 on that axis.
                viewModel.mapWidth = MapCatalog.companion.getMapDimensions(it)?.first?.toDouble() ?: 0.0
                viewModel.mapHeight = MapCatalog.companion.getMapDimensions(it)?.second?.toDouble() ?: 0.0
                // Each line of the TSV asset becomes one spot, and the whole array is pushed as a
                // single emission.
                viewModel.spots.onNext(assets.open("${it}.tsv").bufferedReader().useLines {
                    it.map { HighlightProcessor.mapDataToSpotDetails(it) }.toList().toTypedArray()
                })

                findViewById<LinearLayout>(ViewIds.mapContainer).weightSum = menuItem.paths.size.toFloat()

                // Every button is hidden first and given a listener for its own index, so only the
                // loop below can show any of them.
                buttons.forEachIndexed { index, button ->
                    button.visibility = View.GONE
                    button.setOnClickListener(ButtonClickListener(index, it, this))
                }
                
                buttonBars.forEach { it.visibility = View.GONE }

                // Buttons and bars are shown only for as many paths as the map has, each labelled
                // with its path's title.
                menuItem.paths.forEachIndexed { index: Int, pathItem ->
                    buttons[index].visibility = View.VISIBLE
                    buttons[index].setText(pathItem.title, TextView.BufferType.NORMAL)
                    buttonBars[index].visibility = View.VISIBLE
                }
            }
            MapCatalog.companion.getMapDimensions(it)?.let {
                tileView.setSize(it.first, it.second)
            }

            tileView.setScale(0.2f)
            tileView.setMarkerTapListener(object : MarkerLayout.MarkerTapListener {

                override fun onMarkerTap(marker: View, x: Int, y: Int) {
                    (marker.tag as? String)?.let { markerTag ->
                        viewModel.spots.value.firstOrNull {
                            it.enName == markerTag
                        }?.let {
                            // The spot must be published before the activity starts, because
                            // CityDetailViewModel reads it from this same subject.
                            SelectedCity.companion.instance.selectedSubject.onNext(it)
                        } ?: return

                        startActivityForResult(
                            Intent(this@MapDetailActivity, CityDetailActivity::class.java),
                            99
                        )
                    }
                }
            })
        }
        // An anchor of -0.5, -1 shifts each marker left by half its width and up by its full
        // height, so its bottom centre sits on the point.
        tileView.setMarkerAnchorPoints(-0.5f, -1.0f)
    }

    override fun onStart() {
        super.onStart()

        // MapView 에 장소 마커 표시
        disposables.add(viewModel.spots.distinctUntilChanged().subscribe {
            it.forEach {

                val imageView = ImageView(this)

                val widthPixels = 40
                val heightPixels = 80
                val layoutParams = ViewGroup.LayoutParams(widthPixels, heightPixels)

                imageView.setImageResource(R.drawable.ic_map_marker)
                imageView.layoutParams = layoutParams

                imageView.tag = it.enName

                // Spot coordinates are fractions of the map size, so coordX 0.5 on a map 4000 wide
                // places the marker at x 2000.
                val x = it.coordX * viewModel.mapWidth
                val y = it.coordY * viewModel.mapHeight

                tileView.addMarker(imageView, x, y, -0.5f, -1f)
            }
        })

        // MapView 에 타일 오버레이 표시
        disposables.add(viewModel.selectedPages.subscribe {
            refreshTiles(it)
            // Bars set to GONE have no path and stay hidden. The others become INVISIBLE rather
            // than GONE when their path is unselected, so they still keep their place in the
            // layout.
            buttonBars.forEachIndexed { index, bar ->
                if (bar.visibility != View.GONE) {
                    bar.visibility = if (it.contains(index)) View.VISIBLE else View.INVISIBLE
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // onStart 에서 다시 구독하고 마커를 다시 추가하므로 이전 구독과 마커를 정리함
        disposables.clear()
        tileView.markerLayout.removeAllViews()
    }
}
