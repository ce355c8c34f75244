/*
 * Shows the saved recordings, trimmed videos, screenshots, long shots and markup photos under two
 * top tabs, each with its own pager of sub-tabs, and lets the user select items to share, delete,
 * rename, edit or inspect. onResume rereads all five folders from disk, rebuilds both pagers and
 * clears any selection. On the first resume only, it also selects the tabs named by the "From"
 * extra. A long press starts selection mode for one sub-folder: the chosen models go into a list
 * whose size sets the toolbar count and which bottom actions show, and whose first entry is the
 * item the single-item actions use. Most handlers branch first on the top tab position (0 for
 * videos, 1 for photos) and then on videoTab or screenshotTab for the sub-folder.
 */
package com.lorronia.screenshotrecorder.activities

import android.content.Context
import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import app.ui.adapter.MediaPagerAdapter
import app.binding.MyStuffBinding
import interfaces.CompletionListener
import app.listener.ScreenshotClickListener
import app.listener.VideoClickListener
import app.util.AdManager
import app.util.AppConstants
import app.util.AppUtils
import app.util.DialogUtils
import app.util.StorageUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.datalayers.model.ScreenshotModel
import com.lorronia.screenshotrecorder.datalayers.model.VideoModel
import java.io.File

/**
 * Acts as its own click, tab and ad-completion listener. The item callbacks onVideoItemClick,
 * onVideoLongPress, onScreenshotClick and onScreenshotLongPress are where selection mode starts
 * and changes; everything else reacts to toolbar and bottom-bar clicks.
 */
class MyStuffActivity : BillingBaseActivity(), View.OnClickListener, VideoClickListener,
    ScreenshotClickListener, TabLayout.OnTabSelectedListener, CompletionListener {

    /**
     * Cleared on the first onResume, so the tabs named by openFolderName are applied once and
     * later resumes keep the tab the user left.
     */
    private var firstTime: Boolean = true
    private lateinit var binding: MyStuffBinding
    /**
     * Indexed by top tab position, so it must have one entry per tab that setUpToolbar adds, which
     * is two.
     */
    private val tabText = intArrayOf(
        R.string.videos,
        R.string.photos
    )
    /**
     * Position i labels photo sub-tab i and matches screenshotTab. The same texts are the
     * openFolderName values that onResume matches.
     */
    private val screenshotTabText: List<String> = listOf("Screenshot", "Longshot", "Markup Photo")
    /**
     * Position i labels video sub-tab i and matches videoTab: 0 for recordings, 1 for trims.
     */
    private val videoTabText: List<String> = listOf("Recording Video", "Trim Video")

    /**
     * Sub-tab positions kept current by the listeners in setUpClickListeners. They decide which
     * list select-all, select, deselect, rename and item clicks work on.
     */
    private var videoTab = 0
    private var screenshotTab = 0

    /**
     * Read from the intent. When true, leaving by back press also starts MainActivity.
     */
    private var isComeFromEdit = false
    /**
     * Set from the "From" extra, then overwritten each time an item opens in full view. After the
     * first resume it only decides whether back press shows an interstitial.
     */
    private var openFolderName = ""

    /**
     * Holds whichever adapter setUpScreenshotPager or setUpVideoPager built last. Each pager keeps
     * its own adapter, so refresh code goes through vpPhotos.adapter and vpVideos.adapter and not
     * this field.
     */
    private lateinit var pagerAdapter: MediaPagerAdapter
    // The mediators of the pagers' last build; each rebuild detaches the old one first.
    private var photosMediator: TabLayoutMediator? = null
    private var videosMediator: TabLayoutMediator? = null

    /**
     * The lateinit lists are first assigned by loadVideos and loadScreenshots in onResume. Any
     * code that iterates them, such as the exit-selection methods, must run after that or it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var lstTrimVideos: List<VideoModel>

    private lateinit var lstRecordingVideos: List<VideoModel>

    /**
     * Selected videos in the order they were picked. Index 0 is the item that trim, info and
     * rename act on.
     */
    private var selectedVideosList: MutableList<VideoModel> = ArrayList()

    /**
     * Kept equal to selectedVideosList.size by every add, remove and clear; selectVideoCount reads
     * it to decide the toolbar state.
     */
    private var selectedVideoCount = 0
    private var isAllSelected = false
    /**
     * isLongPress marks video selection mode. isLongPressEnabled lets only the first long press
     * start it, and is re-enabled when selection exits.
     */
    private var isLongPress = false
    private var isLongPressEnabled = true
    private lateinit var lstScreenshots: List<ScreenshotModel>

    private lateinit var lstLongShots: List<ScreenshotModel>

    private lateinit var lstMarkup: List<ScreenshotModel>

    /**
     * Photo counterparts of the video selection state, shared across the three photo lists.
     */
    private var selectedScreenshotList: MutableList<ScreenshotModel> = ArrayList()
    private var selectedImageCount = 0
    private var isImageAllSelected = false
    private var isImageLongPress = false
    private var isImageLongPressEnabled = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before init, because every setup step reaches views through
        // binding.
        binding = MyStuffBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    /**
     * Order matters: the top tabs and their listener must exist before onResume reads
     * selectedTabPosition, and the extras must be read before onResume uses openFolderName.
     */
    private fun init() {
        setUpToolbar()
        readIntentExtras()
        setUpClickListeners()
        setupTabLayouts()
        loadBannerAd()
    }


    override fun onResume() {
        super.onResume()
        // Loading comes before the exit calls because those loops iterate the lateinit lists.
        // Reloading also swaps in fresh models, so returning from another screen always leaves
        // selection mode.
        loadVideos()
        loadScreenshots()
        exitScreenshotSelection()
        exitVideoSelection()

        // Reapplies the panel for the current top tab. On the first resume, tab 0 was selected
        // before the listener was registered, so only this call shows the video panel.
        when (binding.includeToolbar.tabLayoutMyStuff.selectedTabPosition) {
            0 -> updateTabSelectionUI(true)
            1 -> updateTabSelectionUI(false)
        }

        // Example: "From" = "Longshot" selects top tab 1, moves vpPhotos to page 1 and sets
        // screenshotTab to 1, so selection and rename then use lstLongShots.
        if (firstTime) {
            firstTime = false
            when (openFolderName) {
                "Recording Video" -> {
                    videoTab = 0
                    binding.includeToolbar.tabLayoutMyStuff.getTabAt(0)?.select()
                    binding.vpVideos.currentItem = 0
                    binding.tabLayoutVideos.getTabAt(0)?.select()
                }
                "Trim Video" -> {
                    videoTab = 1
                    binding.includeToolbar.tabLayoutMyStuff.getTabAt(0)?.select()
                    binding.vpVideos.currentItem = 1
                    binding.tabLayoutVideos.getTabAt(1)?.select()
                }
                "Screenshot" -> {
                    screenshotTab = 0
                    binding.includeToolbar.tabLayoutMyStuff.getTabAt(1)?.select()
                    binding.vpPhotos.currentItem = 0
                    binding.tabLayoutPhotos.getTabAt(0)?.select()
                }
                "Longshot" -> {
                    screenshotTab = 1
                    binding.includeToolbar.tabLayoutMyStuff.getTabAt(1)?.select()
                    binding.vpPhotos.currentItem = 1
                    binding.tabLayoutPhotos.getTabAt(1)?.select()
                }
                "Markup Photo" -> {
                    screenshotTab = 2
                    binding.includeToolbar.tabLayoutMyStuff.getTabAt(1)?.select()
                    binding.vpPhotos.currentItem = 2
                    binding.tabLayoutPhotos.getTabAt(2)?.select()
                }
                else -> {
                    // A missing "From" extra (stored as "") or any unmatched text opens the
                    // recordings sub-tab.
                    videoTab = 0
                    binding.includeToolbar.tabLayoutMyStuff.getTabAt(0)?.select()
                    binding.vpVideos.currentItem = 0
                    binding.tabLayoutVideos.getTabAt(0)?.select()
                }
            }
        }
    }


    private fun setUpToolbar() {
        //default visibility
        binding.includeToolbar.clSelectionToolbar.visibility = View.GONE
        binding.includeToolbar.clToolbar.visibility = View.VISIBLE
        //set tab for two static tab and change textStyle according to selected tab.
        binding.includeToolbar.tabLayoutMyStuff.addTab(binding.includeToolbar.tabLayoutMyStuff.newTab())
        binding.includeToolbar.tabLayoutMyStuff.addTab(binding.includeToolbar.tabLayoutMyStuff.newTab())
        for (i in 0 until binding.includeToolbar.tabLayoutMyStuff.tabCount) {
            // Each tab gets its own inflated view holding tvMyStuff; updateTabTextStyle later
            // looks up that same view to restyle it.
            val v = LayoutInflater.from(this).inflate(R.layout.layout_my_stuff_tab, null) as ConstraintLayout
            val tabTextView = v.findViewById<View>(R.id.tvMyStuff) as AppCompatTextView
            tabTextView.text = resources.getString(tabText[i])
            binding.includeToolbar.tabLayoutMyStuff.getTabAt(i)?.customView = v
            if (i == 0) {
                tabTextView.setTextColor(ContextCompat.getColor(this, R.color.darkBlue))
                // The pixel dimension is passed through AppUtils.pxToDp before it is assigned,
                // because the textSize setter takes scaled units and not pixels.
                tabTextView.textSize = AppUtils.pxToDp(
                    this,
                    resources.getDimensionPixelSize(R.dimen.normalSize)
                )
            }
        }
        binding.includeToolbar.tabLayoutMyStuff.addOnTabSelectedListener(this)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Non-null assertion: a null tab from TabLayout would throw here.
        updateTabTextStyle(true, tab!!)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        updateTabTextStyle(false, tab!!)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * The cast expects the custom view from setUpToolbar; a tab without tvMyStuff would throw
     * ClassCastException or NullPointerException. Selecting a tab also swaps the panels, while
     * unselecting only restyles the text.
     */
    private fun updateTabTextStyle(selected: Boolean, tab: TabLayout.Tab) {
        val v = tab.customView
        val tabTextView = v?.findViewById<View>(R.id.tvMyStuff) as AppCompatTextView
        if (selected) {
            tabTextView.setTextColor(ContextCompat.getColor(this, R.color.darkBlue))
            tabTextView.textSize = AppUtils.pxToDp(
                this,
                resources.getDimensionPixelSize(R.dimen.normalSize)
            )

            when (tab.position) {
                0 -> updateTabSelectionUI(true)
                1 -> updateTabSelectionUI(false)
            }
        } else {
            tabTextView.setTextColor(ContextCompat.getColor(this, R.color.lightBlue))
            tabTextView.textSize = AppUtils.pxToDp(
                this,
                resources.getDimensionPixelSize(R.dimen.extraMediumSize)
            )
        }
    }

    // Adds the sub tabs and gives each one the selected/normal background
    private fun setupTabLayouts() {
        // The loop bounds 2 and 3 match the sizes of videoTabText and screenshotTabText; a larger
        // bound would go past the end of those lists.
        for (i in 0 until 2) {
            binding.tabLayoutVideos.addTab(binding.tabLayoutVideos.newTab().setText(videoTabText[i]))
            // The TabLayout's first child holds the tab views in order, so index i is the tab just
            // added.
            val tabView = (binding.tabLayoutVideos.getChildAt(0) as ViewGroup).getChildAt(i)
            tabView.requestLayout()
            // A new drawable for each tab, since a StateListDrawable tracks one state at a time
            // and sharing it would make tabs show each other's selection.
            ViewCompat.setBackground(tabView, getTabBackground(this))
            ViewCompat.setPaddingRelative(
                tabView,
                tabView.paddingStart,
                tabView.paddingTop,
                tabView.paddingEnd,
                tabView.paddingBottom
            )
        }
        for (i in 0 until 3) {
            binding.tabLayoutPhotos.addTab(binding.tabLayoutPhotos.newTab().setText(screenshotTabText[i]))
            val tabView = (binding.tabLayoutPhotos.getChildAt(0) as ViewGroup).getChildAt(i)
            tabView.requestLayout()
            ViewCompat.setBackground(tabView, getTabBackground(this))
            ViewCompat.setPaddingRelative(
                tabView,
                tabView.paddingStart,
                tabView.paddingTop,
                tabView.paddingEnd,
                tabView.paddingBottom
            )
        }
    }

    /**
     * The first state set that matches wins: a selected tab gets the selected background, and the
     * negated attribute matches every tab without state_selected.
     */
    private fun getTabBackground(context: Context): StateListDrawable {
        val drawable = StateListDrawable()
        drawable.addState(
            intArrayOf(android.R.attr.state_selected),
            ContextCompat.getDrawable(context, R.drawable.drawable_bg_tab_selected)
        )
        drawable.addState(
            intArrayOf(-android.R.attr.state_selected),
            ContextCompat.getDrawable(context, R.drawable.drawable_bg_tab_normal)
        )
        return drawable
    }

    private fun setUpScreenshotPager() {
        // A new adapter on every load, so the pager binds the freshly read models and not the ones
        // from before a delete or resume.
        pagerAdapter = MediaPagerAdapter(this, this)
        binding.vpPhotos.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The lists are passed in the same order as the tab labels: screenshots, long shots, then
        // markup.
        pagerAdapter.setupScreenshots(
            lstScreenshots,
            lstLongShots,
            lstMarkup,
            AppConstants.imageFolder
        )
        binding.vpPhotos.adapter = pagerAdapter
        // A limit equal to the tab count (3) keeps every photo page built while the user swipes
        // between them.
        binding.vpPhotos.offscreenPageLimit = screenshotTabText.size

        // The previous mediator is detached so it no longer links tabLayoutPhotos to the replaced
        // adapter; then a new one attaches and relabels tabs by position.
        photosMediator?.detach()
        photosMediator = TabLayoutMediator(
            binding.tabLayoutPhotos,
            binding.vpPhotos,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = screenshotTabText[position]
            }
        ).apply { attach() }
    }


    private fun setUpVideoPager() {
        pagerAdapter = MediaPagerAdapter(this, this)
        binding.vpVideos.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        pagerAdapter.setupVideos(lstRecordingVideos, lstTrimVideos, AppConstants.videoFolder)
        binding.vpVideos.adapter = pagerAdapter
        // Two video pages, so both stay built offscreen.
        binding.vpVideos.offscreenPageLimit = videoTabText.size

        // Same detach-then-attach order as for photos, run on every loadVideos.
        videosMediator?.detach()
        videosMediator = TabLayoutMediator(
            binding.tabLayoutVideos,
            binding.vpVideos,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = videoTabText[position]
            }
        ).apply { attach() }
    }

    private fun loadBannerAd() {
        // Runs from init and again from onComplete.
        AdManager.showBanner(this, binding.rlAds.layout)
        AdManager.loadInterstitialAd(this)
    }


    // Setting up click listeners for all views
    private fun setUpClickListeners() {

        binding.includeToolbar.ivBack.setOnClickListener(this)
        binding.includeToolbar.ivClose.setOnClickListener(this)
        binding.includeToolbar.llSelectAll.setOnClickListener(this)

        binding.includeBottomActions.llShare.setOnClickListener(this)
        binding.includeBottomActions.llDelete.setOnClickListener(this)
        binding.includeBottomActions.llRename.setOnClickListener(this)

        binding.includeBottomActions.llTrim.setOnClickListener(this)
        binding.includeBottomActions.llInfo.setOnClickListener(this)

        // Only the position is recorded. Reselect records it too, so videoTab stays right after a
        // page is restored.
        binding.tabLayoutVideos.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                videoTab = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                videoTab = tab.position
            }
        })
        binding.tabLayoutPhotos.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                screenshotTab = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                screenshotTab = tab.position
            }
        })
    }

    /**
     * Besides swapping panels, this relabels the llTrim action: trim for videos, edit for photos.
     * openTrimOrMarkupEditor uses the same top-tab test to choose between them.
     */
    private fun updateTabSelectionUI(isVideoView: Boolean) {
        if (isVideoView) {
            binding.tabLayoutPhotos.visibility = View.GONE
            binding.tabLayoutVideos.visibility = View.VISIBLE
            binding.clVideos.visibility = View.VISIBLE
            binding.clPhotos.visibility = View.GONE
            binding.includeBottomActions.ivTrim.setImageResource(R.drawable.ic_trim)
            binding.includeBottomActions.tvTrim.text = getString(R.string.trim)
        } else {
            binding.tabLayoutPhotos.visibility = View.VISIBLE
            binding.tabLayoutVideos.visibility = View.GONE
            binding.clVideos.visibility = View.GONE
            binding.clPhotos.visibility = View.VISIBLE
            binding.includeBottomActions.ivTrim.setImageResource(R.drawable.ic_image_edit)
            binding.includeBottomActions.tvTrim.text = getString(R.string.edit)
        }

    }

    override fun onClick(view: View?) {
        // A null view or an unlisted id does nothing.
        when (view?.id) {
            R.id.ivBack -> onBackPressed()

            R.id.llSelectAll -> onSelectAllClicked()

            R.id.ivClose -> exitSelectionMode()

            R.id.llShare -> shareSelected()

            R.id.llDelete -> showDeleteConfirmation()

            R.id.llRename -> renameSelected()

            R.id.llTrim -> openTrimOrMarkupEditor()

            R.id.llInfo -> showInfo()
        }
    }

    /**
     * Top tab 0 is videos; any other position goes to photos.
     */
    private fun onSelectAllClicked() {
        if (binding.includeToolbar.tabLayoutMyStuff.selectedTabPosition == 0)
            toggleVideoSelectAll()
        else
            toggleScreenshotSelectAll()
    }

    /**
     * Clearing first keeps select-all from adding items twice. Example: 2 of 5 recordings selected
     * → list cleared → all 5 added, count 5.
     */
    private fun selectAllVideoLogic() {
        if (selectedVideosList.size > 0) {
            selectedVideosList.clear()
            selectedVideoCount = 0
        }
        // Only the current sub-tab's list is selected. Trims stay unselected while recordings are
        // shown, and the other way round.
        if (videoTab == 0) {
            for (v in lstRecordingVideos) {
                v.isSelected = true
                selectedVideosList.add(v)
                selectedVideoCount++
            }
        } else {
            for (v in lstTrimVideos) {
                v.isSelected = true
                selectedVideosList.add(v)
                selectedVideoCount++
            }
        }
        // If the current folder is empty the count stays 0, and selectVideoCount then exits
        // selection mode at once.
        selectAllVideos(true)
        selectVideoCount(selectedVideoCount)
        // The refresh is posted rather than run now, so every page rebinds with the new isSelected
        // flags after this click returns.
        binding.vpVideos.postDelayed({
            binding.vpVideos.adapter?.notifyDataSetChanged()
        }, 10)
    }

    private fun selectAllScreenshotLogic() {
        if (selectedScreenshotList.size > 0) {
            selectedScreenshotList.clear()
            selectedImageCount = 0
        }
        // Position 2, and any other value, falls to the markup list.
        when (screenshotTab) {
            0 -> {
                for (v in lstScreenshots) {
                    v.isSelected = true
                    selectedScreenshotList.add(v)
                    selectedImageCount++
                }
            }
            1 -> {
                for (v in lstLongShots) {
                    v.isSelected = true
                    selectedScreenshotList.add(v)
                    selectedImageCount++
                }
            }
            else -> {
                for (v in lstMarkup) {
                    v.isSelected = true
                    selectedScreenshotList.add(v)
                    selectedImageCount++
                }
            }
        }
        selectAllImages(true)
        selectImageCount(selectedImageCount)
        binding.vpPhotos.postDelayed({
            binding.vpPhotos.adapter?.notifyDataSetChanged()
        }, 10)
    }

    /**
     * When everything is already selected, a second press leaves selection mode entirely rather
     * than clearing the marks and staying in it.
     */
    private fun toggleVideoSelectAll() {
        if (!isAllSelected) {
            selectAllVideoLogic()
        } else {
            closeVideoSelection()
        }
    }

    private fun toggleScreenshotSelectAll() {

        if (!isImageAllSelected) {
            selectAllScreenshotLogic()
        } else {
            closeScreenshotSelection()
        }
    }

    /**
     * Called from the close icon and from back press; the top tab decides which section's
     * selection is cleared.
     */
    private fun exitSelectionMode() {
        if (binding.includeToolbar.tabLayoutMyStuff.selectedTabPosition == 0)
            closeVideoSelection()
        else
            closeScreenshotSelection()
    }

    private fun shareSelected() {
        if (binding.includeToolbar.tabLayoutMyStuff.selectedTabPosition == 0) {
            val uris = ArrayList<Uri>()
            // The authority packageName + ".provider" must match a FileProvider declared for the
            // app. getUriForFile throws IllegalArgumentException for a file outside that
            // provider's configured paths.
            selectedVideosList.forEach { item ->
                val uri: Uri = FileProvider.getUriForFile(
                    applicationContext,
                    packageName + ".provider",
                    File(item.videoPath)
                )
                uris.add(uri)
            }
            // With nothing selected the URI list is empty and is still passed on.
            AppUtils.shareVideo(this, null, uris, getString(R.string.share_app_message))
        } else {
            val uris = ArrayList<Uri>()
            selectedScreenshotList.forEach { item ->
                val uri: Uri = FileProvider.getUriForFile(
                    applicationContext,
                    packageName + ".provider",
                    File(item.screenshotPath)
                )
                uris.add(uri)
            }
            AppUtils.shareVideo(this, null, uris, getString(R.string.share_app_message), "image/*")
        }
    }

    private fun showDeleteConfirmation() {
        if (binding.includeToolbar.tabLayoutMyStuff.selectedTabPosition == 0)
            // The deletion runs only from the lambda handed to the dialog; nothing is removed
            // until that callback fires.
            DialogUtils.showNavigatePlayStoreDialog(
                this@MyStuffActivity,
                R.drawable.ic_delete,
                getString(R.string.delete),
                getString(R.string.video_delete_confirmation_msg),
                { view: View -> deleteSelectedVideos(view) },
                getString(R.string.delete)
            )
        else
            DialogUtils.showNavigatePlayStoreDialog(
                this@MyStuffActivity,
                R.drawable.ic_delete,
                getString(R.string.delete),
                getString(R.string.image_delete_confirmation_msg),
                { view: View ->
                    deleteSelectedScreenshots(
                        view
                    )
                },
                getString(R.string.delete)
            )
    }

    private fun deleteSelectedVideos(view: View) {
        // Every selected file is deleted before the reload, so the rebuilt lists no longer contain
        // them.
        selectedVideosList.forEach { item ->
            StorageUtils.deleteFile(item.videoPath)
        }
        loadVideos()
        // The exit runs after loadVideos, so it resets the new models and the reloaded pager shows
        // no selection.
        exitVideoSelection()
    }

    private fun deleteSelectedScreenshots(view: View) {
        selectedScreenshotList.forEach { item ->
            StorageUtils.deleteFile(item.screenshotPath)
        }
        loadScreenshots()
        exitScreenshotSelection()
    }

    private fun loadVideos() {
        // Both lists must be assigned before setUpVideoPager passes them to the adapter.
        lstTrimVideos = getTrimVideoList()
        lstRecordingVideos = getVideoList()
        setUpVideoPager()
    }

    private fun loadScreenshots() {
        lstScreenshots = getScreenshotList()
        lstLongShots = getLongShotsList()
        lstMarkup = getMarkUpShotsList()
        setUpScreenshotPager()
    }

    /**
     * Used by the close icon, back press and a second select-all press. exitVideoSelection resets
     * all the selection state.
     */
    private fun closeVideoSelection() {
        binding.tabLayoutVideos.visibility = View.VISIBLE
        binding.vpVideos.isUserInputEnabled = true
        exitVideoSelection()
    }

    private fun closeScreenshotSelection() {
        binding.tabLayoutPhotos.visibility = View.VISIBLE
        binding.vpPhotos.isUserInputEnabled = true
        exitScreenshotSelection()
    }

    /**
     * Called from onResume, after a delete and whenever the count falls to 0. It re-enables long
     * press and clears the flags in both video lists, not only the visible one.
     */
    private fun exitVideoSelection() {
        isLongPress = false
        isLongPressEnabled = true
        selectedVideoCount = 0
        // The same cbSelectAll box serves both sections, so each exit unchecks it.
        binding.includeToolbar.cbSelectAll.isChecked = false
        showSelectionToolbar(false)
        showBottomActions(false)
        selectedVideosList.clear()
        for (v in lstTrimVideos) {
            v.isSelected = false
            v.isInSelectionMode = false
        }
        for (v in lstRecordingVideos) {
            v.isSelected = false
            v.isInSelectionMode = false
        }
        binding.tabLayoutVideos.visibility = View.VISIBLE
        binding.vpVideos.isUserInputEnabled = true
        selectAllVideos(false)
        binding.vpVideos.postDelayed({
            // Deferred refresh, as in the select methods, so every page redraws with the flags
            // cleared.
            binding.vpVideos.adapter?.notifyDataSetChanged()
        }, 10)

    }

    private fun exitScreenshotSelection() {
        isImageLongPress = false
        isImageLongPressEnabled = true
        selectedImageCount = 0
        binding.includeToolbar.cbSelectAll.isChecked = false
        showSelectionToolbar(false)
        showBottomActions(false)
        selectedScreenshotList.clear()
        // All three photo lists are cleared, whatever sub-tab was active.
        for (v in lstMarkup) {
            v.isSelected = false
        }
        for (v in lstLongShots) {
            v.isSelected = false
        }
        for (v in lstScreenshots) {
            v.isSelected = false
        }
        binding.tabLayoutPhotos.visibility = View.VISIBLE
        binding.vpPhotos.isUserInputEnabled = true
        selectAllImages(false)
        binding.vpPhotos.postDelayed({
            binding.vpPhotos.adapter?.notifyDataSetChanged()
        }, 10)

    }

    /**
     * Only selectedVideosList[0] or selectedScreenshotList[0] is opened. With an empty selection
     * nothing happens.
     */
    private fun openTrimOrMarkupEditor() {
        if (binding.includeToolbar.tabLayoutMyStuff.selectedTabPosition == 0) {
            if (selectedVideosList.isNotEmpty()) {
                // A duration below 6, in the units getVideoDurationFromPath returns, shows a toast
                // and the trim screen does not open.
                if (AppUtils.getVideoDurationFromPath(
                        this,
                        selectedVideosList[0].videoPath
                    ) < 6
                ) {
                    showToast(getString(R.string.video_lenght_invalid_msg), true)
                } else {
                    val uri = Uri.fromFile(File(selectedVideosList[0].videoPath))
                    val trimIntent = Intent(this, TrimVideoActivity::class.java)
                    trimIntent.putExtra("URI", uri)
                    trimIntent.putExtra("filePath", selectedVideosList[0].videoPath)
                    trimIntent.putExtra("isFromAll", false)
                    startActivity(trimIntent)
                }
            }
        } else {
            if (selectedScreenshotList.isNotEmpty()) {
                val uri = Uri.fromFile(File(selectedScreenshotList[0].screenshotPath))
                val markUpIntent = Intent(this, MarkupPhotoActivity::class.java)
                markUpIntent.putExtra("URI", uri)
                markUpIntent.putExtra("filePath", selectedScreenshotList[0].screenshotPath)
                markUpIntent.putExtra("isComeFromCrop", false)
                startActivity(markUpIntent)
            }
        }
    }


    /**
     * Both branches call the same details dialog with a different folder constant. Any exception
     * it throws becomes a toast rather than a crash.
     */
    private fun showInfo() {
        if (binding.includeToolbar.tabLayoutMyStuff.selectedTabPosition == 0) {
            if (selectedVideosList.isNotEmpty()) {
                try {
                    DialogUtils.showVideoDetailsDialog(
                        this,
                        selectedVideosList[0].videoPath, AppConstants.videoFolder
                    )
                } catch (e: Exception) {
                    showToast(getString(R.string.cant_find_details), true)
                }
            }
        } else {
            if (selectedScreenshotList.isNotEmpty()) {
                try {
                    DialogUtils.showVideoDetailsDialog(
                        this,
                        selectedScreenshotList[0].screenshotPath, AppConstants.imageFolder
                    )
                } catch (e: Exception) {
                    showToast(getString(R.string.cant_find_details_image), true)
                }
            }
        }
    }

    private fun renameSelected() {
        if (binding.includeToolbar.tabLayoutMyStuff.selectedTabPosition == 0) {
            if (selectedVideosList.isNotEmpty()) {
                // The dialog opens with the current file name. Its callback receives the name the
                // user typed; the "rename" and "renameImage" strings are passed as given.
                DialogUtils.showEditTextDialog(
                    this,
                    selectedVideosList[0].videoName,
                    "rename"
                ) { newName: String -> onVideoRenamed(newName) }
            }
        } else {
            if (selectedScreenshotList.isNotEmpty()) {
                DialogUtils.showEditTextDialog(
                    this,
                    selectedScreenshotList[0].screenshotName,
                    "renameImage"
                ) { newName: String -> onImageRenamed(newName) }
            }
        }
    }

    private fun onImageRenamed(newName: String) {
        // The sub-tab picks both the flags and the list. Example: screenshotTab 1 → (false, true,
        // false) → the long-shot folder and lstLongShots.
        when (screenshotTab) {
            0 -> {
                val (index, newFile) = renameScreenshotFile(
                    false,
                    false,
                    true,
                    newName,
                    lstScreenshots
                ) ?: return
                lstScreenshots[index].screenshotName = newName
                lstScreenshots[index].screenshotPath = newFile.absolutePath
            }
            1 -> {
                val (index, newFile) = renameScreenshotFile(
                    false,
                    true,
                    false,
                    newName,
                    lstLongShots
                ) ?: return
                lstLongShots[index].screenshotName = newName
                lstLongShots[index].screenshotPath = newFile.absolutePath
            }
            else -> {
                val (index, newFile) = renameScreenshotFile(
                    true,
                    false,
                    false,
                    newName,
                    lstMarkup
                ) ?: return
                lstMarkup[index].screenshotName = newName
                lstMarkup[index].screenshotPath = newFile.absolutePath
            }
        }
        // Refreshes the photo pages so the new name appears.
        binding.vpPhotos.postDelayed({
            binding.vpPhotos.adapter?.notifyDataSetChanged()
        }, 10)
    }

    /**
     * Renames the first selected file inside the folder given by the three flags. It updates that
     * model's name and path, then returns where the model sits in collection along with the new
     * file. The flags reach getSaveDirectory in the order isScreenshot, isLongShot, isMarkUp.
     * A name another file has, or a failed rename, leaves the file and model as they were, shows
     * why and returns null.
     */
    private fun renameScreenshotFile(
        isMarkUp: Boolean,
        isLongShot: Boolean,
        isScreenshot: Boolean,
        newName: String,
        collection: List<ScreenshotModel>
    ): Pair<Int, File>? {
        val folder = when {
            isMarkUp -> File(StorageUtils.getSaveDirectory(isScreenshot, isLongShot, isMarkUp, this))
            isLongShot -> File(StorageUtils.getSaveDirectory(isScreenshot, isLongShot, isMarkUp, this))
            else -> File(StorageUtils.getSaveDirectory(isScreenshot, isLongShot, isMarkUp, this))
        }
        // The old file is rebuilt from the folder and the model's current name. newName is used as
        // typed, so any extension must be part of it.
        val oldFile = File(folder, selectedScreenshotList[0].screenshotName)
        val newFile = File(folder, newName)
        // The exists test ignores case. Renaming "a.png" to "A.png" passes it and goes to
        // renameTo, but a different file that already holds the name is refused before any rename.
        // renameTo is only reached when that check passes.
        if ((newFile.exists() && !newFile.path.equals(oldFile.path, true)) || !oldFile.renameTo(newFile)) {
            showToast(getString(R.string.image_rename_error_msg), true)
            return null
        }
        selectedScreenshotList[0].screenshotName = newName
        selectedScreenshotList[0].screenshotPath = newFile.absolutePath
        // The position is found with the model's equality test, in the list for the current
        // sub-tab.
        val index = collection.indexOf(selectedScreenshotList[0])
        return Pair(index, newFile)
    }

    private fun onVideoRenamed(newName: String) {
        if (videoTab == 0) {
            // Sub-tab 0 renames in the recording folder; any other position uses the trim folder.
            val (index, newFile) = renameVideoFile(true, newName, lstRecordingVideos) ?: return
            lstRecordingVideos[index].videoName = newName
            lstRecordingVideos[index].videoPath = newFile.absolutePath
        } else {
            val (index, newFile) = renameVideoFile(false, newName, lstTrimVideos) ?: return
            lstTrimVideos[index].videoName = newName
            lstTrimVideos[index].videoPath = newFile.absolutePath
        }
        binding.vpVideos.postDelayed({
            binding.vpVideos.adapter?.notifyDataSetChanged()
        }, 10)
    }

    /**
     * Chooses the recording or trim folder and renames the first selected video there, then
     * returns its index in collection and the new file, or null, as for screenshots, when the
     * name is taken or the rename fails.
     */
    private fun renameVideoFile(
        isRecording: Boolean,
        newName: String,
        collection: List<VideoModel>
    ): Pair<Int, File>? {
        // Recordings and trims each have their own folder, chosen by isRecording.
        val folder = if (isRecording) File(StorageUtils.getRecordingDirectory(this)) else File(StorageUtils.getTrimDirectory(this))
        val oldFile = File(folder, selectedVideosList[0].videoName)
        val newFile = File(folder, newName)
        // Same collision and failure rule as for screenshots: a case-only change reaches renameTo,
        // and another file holding the name is refused.
        if ((newFile.exists() && !newFile.path.equals(oldFile.path, true)) || !oldFile.renameTo(newFile)) {
            showToast(getString(R.string.rename_error_msg), true)
            return null
        }
        selectedVideosList[0].videoName = newName
        selectedVideosList[0].videoPath = newFile.absolutePath
        val index = collection.indexOf(selectedVideosList[0])
        return Pair(index, newFile)
    }


    override fun onVideoItemClick(position: Int, videoModel: VideoModel) {
        // In selection mode a tap toggles the item. Otherwise it remembers the folder, which back
        // press later checks, and opens the full view.
        if (isLongPress) {
            if (!videoModel.isSelected) {
                selectVideo(videoModel)
            } else {
                deselectVideo(videoModel)
            }
        } else {
            when (videoTab) {
                0 -> {
                    openFolderName = "Recording Video"
                }
                1 -> {
                    openFolderName = "Trim Video"
                }
            }
            val i = Intent(this, MyStuffFullViewActivity::class.java)
            i.putExtra("isImage", false)
            // The model goes in as the "Data" extra, so VideoModel must be a type putExtra
            // accepts.
            i.putExtra("Data", videoModel)
            startActivity(i)
        }
    }

    override fun onScreenshotLongPress(position: Int, screenshotModel: ScreenshotModel) {
        // Only the first long press acts. Hiding the sub-tabs and disabling swipes keeps the
        // selection inside one sub-folder until selection exits.
        if (isImageLongPressEnabled) {
            binding.tabLayoutPhotos.visibility = View.GONE
            binding.vpPhotos.isUserInputEnabled = false
            isImageLongPress = true
            showSelectionToolbar(true)
            showBottomActions(true)
            selectImage(screenshotModel)
            isImageLongPressEnabled = false
        }
    }

    override fun onScreenshotClick(position: Int, screenshotModel: ScreenshotModel) {
        // Same toggle-or-open behaviour as onVideoItemClick, for images.
        if (isImageLongPress) {
            if (!screenshotModel.isSelected) {
                selectImage(screenshotModel)
            } else {
                deselectImage(screenshotModel)
            }
        } else {
            when (screenshotTab) {
                0 -> {
                    openFolderName = "Screenshot"
                }
                1 -> {
                    openFolderName = "Longshot"
                }
                2 -> {
                    openFolderName = "Markup Photo"
                }
            }
            val i = Intent(this, MyStuffFullViewActivity::class.java)
            i.putExtra("isImage", true)
            // "isImage" = true tells the full view that "Data" holds a ScreenshotModel.
            i.putExtra("Data", screenshotModel)
            startActivity(i)
        }
    }

    override fun onVideoLongPress(position: Int, videoModel: VideoModel) {
        // The flag is cleared below, so further long presses are ignored until exitVideoSelection
        // sets it back to true.
        if (isLongPressEnabled) {
            binding.tabLayoutVideos.visibility = View.GONE
            binding.vpVideos.isUserInputEnabled = false
            isLongPress = true
            //selectable toolbar appears when item gets selected
            showSelectionToolbar(true)
            showBottomActions(true)

            selectVideo(videoModel)
            if (videoTab == 0) {
                // Only the visible sub-tab's models are marked as in selection mode;
                // exitVideoSelection clears the mark on both lists.
                lstRecordingVideos.map {
                    it.isInSelectionMode = true
                }
            } else {
                lstTrimVideos.map {
                    it.isInSelectionMode = true
                }
            }
            isLongPressEnabled = false
        }
    }

    //on single click in selection mode
    private fun selectVideo(videoModel: VideoModel) {
        // The flag is set on the list entry equal to the clicked model, and the clicked model is
        // what is added to the selection.
        val list = if (videoTab == 0) lstRecordingVideos else lstTrimVideos
        list.find {
            it == videoModel
        }?.isSelected = true
        selectedVideosList.add(videoModel)
        // Example: 4 trims with 3 selected → count becomes 4 → 4 == size 4 → the select-all box is
        // checked.
        selectedVideoCount++
        val totalCount = if (videoTab == 0) lstRecordingVideos.size else lstTrimVideos.size
        // Check if all items are selected
        if (selectedVideoCount == totalCount) {
            selectAllVideos(true)
        }
        // Update the visibility of action icons based on the number of selected items
        selectVideoCount(selectedVideoCount)
        binding.vpVideos.postDelayed({
            binding.vpVideos.adapter?.notifyDataSetChanged()
        }, 10)
    }


    //on single click in selection mode
    private fun selectImage(screenshotModel: ScreenshotModel) {
        // Same mapping as selectAllScreenshotLogic: 0 screenshots, 1 long shots, anything else
        // markup.
        val list = when (screenshotTab) {
            0 -> lstScreenshots
            1 -> lstLongShots
            else -> lstMarkup
        }
        list.find { it == screenshotModel }
            ?.isSelected = true
        selectedScreenshotList.add(screenshotModel)
        // Reaching the size of the current list checks select-all, as for videos.
        selectedImageCount++
        val totalCount =
            when (screenshotTab) {
                0 -> lstScreenshots.size
                1 -> lstLongShots.size
                else -> lstMarkup.size
            }
        // Check if all items are selected
        if (selectedImageCount == totalCount) {
            selectAllImages(true)
        }
        // Update the visibility of action icons based on the number of selected items
        selectImageCount(selectedImageCount)
        binding.vpPhotos.postDelayed({
            binding.vpPhotos.adapter?.notifyDataSetChanged()
        }, 10)
    }

    //on single click in selection mode to deselect item
    private fun deselectVideo(videoModel: VideoModel) {
        // The flag is cleared only when the model is in the current sub-tab's list; it is removed
        // from the selection either way.
        val list = if (videoTab == 0) lstRecordingVideos else lstTrimVideos
        //updating list based on video is present or not
        if (list.contains(videoModel)) videoModel.isSelected = false
        selectedVideosList.remove(videoModel)
        // Example: one item selected → count 0 → selectVideoCount calls exitVideoSelection and the
        // normal toolbar returns. Any deselect unchecks select-all.
        selectedVideoCount--
        selectAllVideos(false)
        // Update the visibility of action icons based on the number of selected items
        selectVideoCount(selectedVideoCount)
        binding.vpVideos.postDelayed({
            binding.vpVideos.adapter?.notifyDataSetChanged()
        }, 10)
    }

    //on single click in selection mode to deselect item
    private fun deselectImage(screenshotModel: ScreenshotModel) {
        val list = when (screenshotTab) {
            0 -> lstScreenshots
            1 -> lstLongShots
            else -> lstMarkup
        }
        //updating list based on image is present or not
        if (list.contains(screenshotModel)) screenshotModel.isSelected = false
        selectedScreenshotList.remove(screenshotModel)
        // Same as for videos: dropping to 0 leaves photo selection mode.
        selectedImageCount--
        selectAllImages(false)
        // Update the visibility of action icons based on the number of selected items
        selectImageCount(selectedImageCount)
        binding.vpPhotos.postDelayed({
            binding.vpPhotos.adapter?.notifyDataSetChanged()
        }, 10)
    }

    /**
     * 0 leaves selection mode, 1 shows every action, and 2 or more keep only share and delete. The
     * toolbar text is built from R.string.item_selected with the count.
     */
    private fun selectVideoCount(selectedVideoCount: Int) {
        if (selectedVideoCount == 0) {
            exitVideoSelection()
        } else if (selectedVideoCount == 1) {
            setVideoAction(true)
        } else {
            setVideoAction(false)
        }
        binding.includeToolbar.tvSelectedCount.text = getString(R.string.item_selected, selectedVideoCount.toString())
    }

    /**
     * Photos reuse setVideoAction, so they get the same bottom-bar rules.
     */
    private fun selectImageCount(selectedImageCount: Int) {
        if (selectedImageCount == 0) {
            exitScreenshotSelection()
        } else if (selectedImageCount == 1) {
            setVideoAction(true)
        } else {
            setVideoAction(false)
        }
        binding.includeToolbar.tvSelectedCount.text = getString(R.string.item_selected, selectedImageCount.toString())
    }

    /**
     * Writes the shared checkbox and the video flag that toggleVideoSelectAll reads.
     */
    private fun selectAllVideos(selected: Boolean) {
        binding.includeToolbar.cbSelectAll.isChecked = selected
        isAllSelected = selected
    }

    /**
     * Same checkbox; isImageAllSelected is the flag toggleScreenshotSelectAll reads.
     */
    private fun selectAllImages(selected: Boolean) {
        binding.includeToolbar.cbSelectAll.isChecked = selected
        isImageAllSelected = selected
    }

    // Trim, info and rename only apply to a single selected item
    private fun setVideoAction(singleSelection: Boolean) {
        // Example: 3 items selected → setVideoAction(false) → trim, info and rename hidden, share
        // and delete shown.
        if (singleSelection) {
            binding.includeBottomActions.llTrim.visibility = View.VISIBLE
            binding.includeBottomActions.llInfo.visibility = View.VISIBLE
            binding.includeBottomActions.llShare.visibility = View.VISIBLE
            binding.includeBottomActions.llDelete.visibility = View.VISIBLE
            binding.includeBottomActions.llRename.visibility = View.VISIBLE
        } else {
            binding.includeBottomActions.llTrim.visibility = View.GONE
            binding.includeBottomActions.llInfo.visibility = View.GONE
            binding.includeBottomActions.llShare.visibility = View.VISIBLE
            binding.includeBottomActions.llDelete.visibility = View.VISIBLE
            binding.includeBottomActions.llRename.visibility = View.GONE
        }
    }

    /**
     * The bottom bar is shown on a long press and hidden by both exit-selection methods.
     */
    private fun showBottomActions(show: Boolean) {
        if (show) {
            binding.includeBottomActions.menuLayout.visibility = View.VISIBLE
        } else {
            binding.includeBottomActions.menuLayout.visibility = View.GONE
        }
    }

    /**
     * Exactly one of the two toolbars is visible at any time.
     */
    private fun showSelectionToolbar(show: Boolean) {
        if (show) {
            binding.includeToolbar.clSelectionToolbar.visibility = View.VISIBLE
            binding.includeToolbar.clToolbar.visibility = View.GONE
        } else {
            binding.includeToolbar.clSelectionToolbar.visibility = View.GONE
            binding.includeToolbar.clToolbar.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // While either section is in selection mode, back only leaves selection for the current
        // top tab and the activity stays open.
        if (isLongPress || isImageLongPress) {
            exitSelectionMode()
        } else {
            super.onBackPressed()
            // MainActivity is started only when the intent set isComeFromEdit.
            if (isComeFromEdit) {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
            }
            finish()
            // The interstitial is shown unless the last opened folder was markup, long shot or
            // trim. An empty name, "Recording Video" or "Screenshot" all show it.
            if (openFolderName != "Markup Photo" && openFolderName != "Longshot" && openFolderName != "Trim Video")
                AdManager.showInterstitial(this@MyStuffActivity)

        }
    }

    /**
     * listFiles returns null when the path is not a readable directory, which leaves the list
     * empty. Every entry found becomes an unselected model.
     */
    private fun getScreenshotList(): List<ScreenshotModel> {
        val screenshotList: MutableList<ScreenshotModel> = ArrayList()
        val path = StorageUtils.getSaveDirectory(true, false, false, this)
        val file = File(path)
        if (file.exists() && file.listFiles() != null) {
            val files: Array<File>? = file.listFiles()
            if (files != null) {
                for (i in files.indices) {
                    val filePath = files[i].absolutePath
                    val fileName = files[i].name
                    val lastModified = files[i].lastModified()
                    val fileSize = StorageUtils.formatFileSize(files[i].length())
                    screenshotList.add(ScreenshotModel(filePath, false, fileName, lastModified, fileSize))
                }
            }
        }
        //for sorting with modified time
        if (screenshotList.size > 1) screenshotList.sortWith(compareByDescending { it.screenshotCreatedDate })
        return screenshotList
    }

    private fun getLongShotsList(): List<ScreenshotModel> {
        val screenshotList: MutableList<ScreenshotModel> = ArrayList()
        // Same scan as getScreenshotList, but the long-shot flag selects the folder.
        val path = StorageUtils.getSaveDirectory(false, true, false, this)
        val file = File(path)
        if (file.exists() && file.listFiles() != null) {
            val files: Array<File>? = file.listFiles()
            if (files != null) {
                for (i in files.indices) {
                    val filePath = files[i].absolutePath
                    val fileName = files[i].name
                    val lastModified = files[i].lastModified()
                    val fileSize = StorageUtils.formatFileSize(files[i].length())
                    screenshotList.add(ScreenshotModel(filePath, false, fileName, lastModified, fileSize))
                }
            }
        }
        //for sorting with modified time
        if (screenshotList.size > 1) screenshotList.sortWith(compareByDescending { it.screenshotCreatedDate })
        return screenshotList
    }


    private fun getMarkUpShotsList(): List<ScreenshotModel> {
        val screenshotList: MutableList<ScreenshotModel> = ArrayList()
        // Same scan, with the markup flag choosing the folder.
        val path = StorageUtils.getSaveDirectory(
            false,
            false,
            true,
            this
        )
        val file = File(path)
        if (file.exists() && file.listFiles() != null) {
            val files: Array<File>? = file.listFiles()
            if (files != null) {
                for (i in files.indices) {
                    val filePath = files[i].absolutePath
                    val fileName = files[i].name
                    val lastModified = files[i].lastModified()
                    val fileSize = StorageUtils.formatFileSize(files[i].length())
                    screenshotList.add(ScreenshotModel(filePath, false, fileName, lastModified, fileSize))
                }
            }
        }
        //for sorting with modified time
        if (screenshotList.size > 1) screenshotList.sortWith(compareByDescending { it.screenshotCreatedDate })
        return screenshotList
    }

    private fun getVideoList(): List<VideoModel> {
        val videoList: MutableList<VideoModel> = ArrayList()
        // Recording folder only. The entry at AppConstants.pendingPath is left out of the list.
        val path = StorageUtils.getRecordingDirectory(this)
        val file = File(path)
        if (file.exists() && file.listFiles() != null) {
            val files: Array<File>? = file.listFiles()
            if (files != null) {
                for (videoFile in files) {
                    val videoPath = videoFile.absolutePath
                    val videoName = videoFile.name
                    val lastModified = videoFile.lastModified()
                    val videoSize = StorageUtils.formatFileSize(videoFile.length())
                    val videoModel = VideoModel(videoPath, videoName, lastModified, videoSize, false, false)
                    // skip the recording that is still being written
                    if (videoModel.videoPath != AppConstants.pendingPath)
                        videoList.add(videoModel)
                }
            }
        }
        //for sorting with modified time
        if (videoList.size > 1) videoList.sortWith(compareByDescending { it.videoCreatedDate })
        return videoList
    }

    private fun getTrimVideoList(): List<VideoModel> {
        val trimVideoList: MutableList<VideoModel> = ArrayList()
        // Same scan over the trim folder, also skipping pendingPath.
        val path = StorageUtils.getTrimDirectory(this)
        val file = File(path)
        if (file.exists() && file.listFiles() != null) {
            val files: Array<File>? = file.listFiles()
            if (files != null) {
                for (videoFile in files) {
                    val videoPath = videoFile.absolutePath
                    val videoName = videoFile.name
                    val lastModified = videoFile.lastModified()
                    val videoSize = StorageUtils.formatFileSize(videoFile.length())
                    val videoModel = VideoModel(videoPath, videoName, lastModified, videoSize, false, false)
                    // skip the recording that is still being written
                    if (videoModel.videoPath != AppConstants.pendingPath)
                        trimVideoList.add(videoModel)
                }
            }
        }
        //for sorting with modified time
        if (trimVideoList.size > 1) trimVideoList.sortWith(compareByDescending { it.videoCreatedDate })
        return trimVideoList
    }

    //read details from all intent that came here
    private fun readIntentExtras() {
        // Missing extras give false here and "" below, and that empty name opens recordings in
        // onResume.
        isComeFromEdit = intent.getBooleanExtra("isComeFromEdit", false)
        val extras = intent.extras
        openFolderName = extras?.getString("From") ?: ""

    }

    override fun onComplete() {
        // Reloads the banner and the interstitial when the completion callback fires.
        loadBannerAd()
    }

    override val completionCallback: CompletionListener? get() {
        // Returns this activity as the completion listener, so completion calls land in
        // onComplete.
        return this
    }

    override val layoutId: Int? get() {
        // No layout id is given; the content view comes from the binding in onCreate.
        return null
    }
}
