/*
 * Drives the home screen. refreshList fills the HistoryAdapter grid with a header row, ranked
 * collection rows and, when enabled, a history section. EventBus events, registered in onCreate
 * until onDestroy unregisters, refresh or extend that list. The adapter's callback opens an
 * animated search bar, and openSearchQuery turns its query into a URL for an overlay window.
 * onResume shows IronSource interstitials only when overlayReady is true, skipInterstitial is
 * clear and more than 60 s have passed since the last one; when no ad is ready yet, it shows a
 * splash ended by an 8 s SplashHideRunnable. The interstitial listener, onResume and onDestroy
 * share lastInterstitialTime, skipInterstitial and splashRunnable on the main-thread handler.
 */
package com.miderix.floatbrowser

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HistoryAdapter
import app.adapter.TYPE_ITEM_COLLECTION
import app.adapter.TYPE_ITEM_HEADER
import app.adapter.TYPE_ITEM_HISTORY
import app.adapter.TYPE_ITEM_SECTION
import app.adapter.SearchSuggestionAdapter
import app.browser.ScrollDirectionListener
import app.browser.callbacks.HelpOrCallbackDialogClick
import app.browser.callbacks.HistoryClearDialogClick
import app.browser.callbacks.LoadMoreHistoryCoroutine
import app.browser.callbacks.MainSearchEditorAction
import app.browser.callbacks.NotificationPermissionClick
import app.browser.callbacks.SearchHistoryClearDialogClick
import app.browser.callbacks.SearchHistoryClickHandler
import app.browser.callbacks.SearchTextWatcher
import app.browser.callbacks.SplashHideRunnable
import app.coroutines.runInBackground
import app.event.BookmarkChangedEvent
import app.event.HistoryAddedEvent
import app.event.HistoryClearedEvent
import app.event.MoveTaskToBackEvent
import app.overlay.FloatWindow
import app.overlay.FloatWindowManager
import app.permission.PermissionHelper
import util.PreferenceStore
import app.model.HistoryItem
import app.storage.BrowserDatabase
import app.storage.SearchEngineSettings
import app.ui.utils.AppUtils
import ui.KeyboardUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.pow

class MainActivity : BaseActivity() {
	
	
	/* ================= 广告 ================= */
	private var lastInterstitialTime = 0L
	@JvmField
	var skipInterstitial = false
	/**
	 * Last permission guide dialog; onResume builds a new one only when this one is not showing,
	 * so repeated resumes do not stack dialogs.
	 */
	private var guideDialog: AlertDialog? = null
	private var bannerLayout: IronSourceBannerLayout? = null
	/**
	 * Pending SplashHideRunnable posted by onResume with an 8000 ms delay; onAdReady reposts it at
	 * once and onDestroy removes it.
	 */
	var splashRunnable: Runnable? = null
	private val handler = Handler(Looper.getMainLooper())
	/**
	 * Starts true and only becomes false in onResume, so MoveTaskToBackEvent is ignored while the
	 * activity is paused or not yet resumed.
	 */
	private var inBackground = true
	/**
	 * 60 000 ms: onResume offers an interstitial only when more than this has passed since
	 * lastInterstitialTime.
	 */
	private val interstitialIntervalMs = 60 * 1000
	companion object{
		const val INIT_VALUE = 0
	}
	
	/**
	 * Read once in onCreate from PermissionHelper; if that check throws, the initial true stays.
	 * onResume needs it true before showing an interstitial.
	 */
	private var overlayReady: Boolean = true
	/* ================= Adapter ================= */
	val adapter = HistoryAdapter(this) {
		/* 创建 adapter & bind */
		val containerView = findViewById<View>(R.id.l_search_root)
		// Reuses the adapter already on the recycler, so reopening the search bar keeps the same
		// SearchSuggestionAdapter instead of creating another; the cast assumes no other adapter
		// type was set there.
		val suggestionAdapter = containerView.findViewById<RecyclerView>(R.id.recycler_suggestion).let { recycler ->
			if (recycler.adapter == null) {
				SearchSuggestionAdapter(SearchHistoryClickHandler(this)).also {
					recycler.adapter = it
				}
			} else {
				recycler.adapter as SearchSuggestionAdapter
			}
		}
		/* 显示 + 动画 */
		containerView.apply {
			visibility = View.VISIBLE
			// Starts 50 × KeyboardUtils.density pixels low and fully transparent, then slides up
			// and fades in over 300 ms; hideSearchBar runs the reverse.
			translationY = 50 * KeyboardUtils.density
			alpha = 0f
			animate()
				.translationY(0f)
				.alpha(1f)
				.setListener(null)
				.setDuration(300L)
				.start()
		}
		/* 聚焦 */
		containerView.findViewById<EditText>(R.id.et_search).post {
			// Posted so focus and the keyboard are requested on a later main-loop pass, after the
			// visibility change above has been handled.
			containerView.findViewById<EditText>(R.id.et_search).requestFocus()
			KeyboardUtils.showKeyboard(containerView.findViewById<EditText>(R.id.et_search))
		}
		/* 关闭 */
		containerView.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
			hideSearchBar()
		}
		
		/* 提交搜索 */
		containerView.findViewById<EditText>(R.id.et_search).setOnEditorActionListener(
			MainSearchEditorAction(this@MainActivity)
		)
		
		/* 搜索建议 */
		containerView.findViewById<EditText>(R.id.et_search).addTextChangedListener(
			SearchTextWatcher(this@MainActivity, suggestionAdapter)
		)
		
		/* 清空 */
		containerView.findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
			containerView.findViewById<EditText>(R.id.et_search).text.clear()
		}
	}
	
	/* ================= Interstitial Listener ================= */
	private val interstitialListener = object : LevelPlayInterstitialListener {
		override fun onAdLoadFailed(ironSourceError: IronSourceError?) {
			ironSourceError.toString()
		}
		
		// When a splash is waiting, drops its delayed post and runs it now, so the splash ends as
		// soon as an ad is ready rather than after the full 8000 ms.
		override fun onAdReady(adInfo: AdInfo?) {
			splashRunnable?.let {
				handler.removeCallbacks(it)
				handler.post(it)
			}
		}
		
		override fun onAdOpened(adInfo: AdInfo?) {
		}
		
		// Recording the time restarts the 60 000 ms gap, and skipInterstitial makes the resume
		// that follows the ad skip another interstitial.
		override fun onAdShowSucceeded(adInfo: AdInfo?) {
			skipInterstitial = true
			lastInterstitialTime = System.currentTimeMillis()
			FirebaseAnalytics.getInstance(this@MainActivity).logEvent("ironsource_interstitial_displayed", null)
		}
		
		override fun onAdShowFailed(ironSourceError: IronSourceError?, adInfo: AdInfo?) {
			ironSourceError.toString()
		}
		
		override fun onAdClicked(adInfo: AdInfo?) {
		}
		
		// Starts loading the next interstitial so one can be ready at a later resume.
		override fun onAdClosed(adInfo: AdInfo?) {
			loadAds()
		}
	}
	
	/* ================= Banner Listener ================= */
	private val bannerListener = BannerAdListener()
	
	/* ================= Scroll ================= */
	val scrollListener = ScrollListener()

	/**
	 * isLoading is shared with refreshList as a busy flag: no load-more starts while it is true,
	 * and refreshList returns early while it is true.
	 */
	inner class ScrollListener : ScrollDirectionListener() {
		var isLoading = false
		var threshold = 20
		
		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			super.onScrolled(recyclerView, dx, dy)
			
			// The cast needs the GridLayoutManager set in onCreate. Example: itemCount 30 with
			// last visible position 10 gives 30 <= 10 + 20, so a load-more coroutine is launched;
			// at position 9 it is not.
			val layoutManager = recyclerView.layoutManager as GridLayoutManager
			val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
			val totalItemCount = layoutManager.itemCount
			
			// 当可见的最后一项的Index + 阈值 大于等于 总数时，触发加载更多
			if (!isLoading && totalItemCount <= (lastVisiblePosition + threshold)) {
				// 到达底部，加载更多
				this@MainActivity.launch { LoadMoreHistoryCoroutine(this@MainActivity).load() }
			}
		}
	}
	/**
	 * The view is set GONE only when the fade ends, so it stays shown for those 300 ms; the
	 * keyboard is hidden right away.
	 */
	fun hideSearchBar() {
		findViewById<View>(R.id.l_search_root).animate()
			.translationY(50 * KeyboardUtils.density)
			.alpha(0f)
			.setListener(object : Animator.AnimatorListener {
				override fun onAnimationStart(animation: Animator) {
				}

				override fun onAnimationEnd(animation: Animator) {
					findViewById<View>(R.id.l_search_root).visibility = View.GONE
				}

				override fun onAnimationCancel(animation: Animator) {
				}

				override fun onAnimationRepeat(animation: Animator) {
				}

			})
			.setDuration(300L)
			.start()
		KeyboardUtils.hideKeyboard(
			findViewById<View>(R.id.l_search_root)
				.findViewById<EditText>(R.id.et_search)
		)
	}
	
	
	/* ================= Build ================= */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_main)
		setupToolbar(false)
		supportActionBar?.setDisplayShowTitleEnabled(false)
		
		// Four spans per row; the lookup gives view type 1 a single span, so four such items share
		// a row, and every other type fills the whole row.
		val layoutManager = GridLayoutManager(this, 4)
		layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
			override fun getSpanSize(position: Int) =
				if (adapter.getItemViewType(position) == 1) 1 else 4
		}
		
		findViewById<RecyclerView>(R.id.rv_content).layoutManager = layoutManager
		
		findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
		findViewById<RecyclerView>(R.id.rv_content).addOnScrollListener(scrollListener)
		
		// Paired with unregister in onDestroy; the @Subscribe handlers below all run on the main
		// thread.
		EventBus.getDefault().register(this)
		refreshList()
		try {
			// Wrapped so an exception from the permission check leaves overlayReady at its initial
			// true instead of ending onCreate.
			overlayReady = PermissionHelper.hasPermission(this)
		} catch (e: Exception) {
			e.printStackTrace()
		}
		// Rate prompt with a doubling wait: durationHour is 2^bindMarketNotifyTimes × 24. With the
		// default count of 1 the wait is 48 hours after lastShowTime, then 96, then 192, since
		// each showing stores the current time and raises the count.
		if (PermissionHelper.hasPermission(this)) {
			val editor = PreferenceStore.getDefault()
			val neverShowMarketNotify =
				editor.get("neverShowMarketNotify", false)
			if (!neverShowMarketNotify) {
				try {
					// lastShowTime falls back to firstInstall, which itself falls back to the
					// current time when that key is missing.
					val firstInstallTime =
						PreferenceStore.getDefault().get("firstInstall", System.currentTimeMillis())
					val lastShowTime = editor.get("lastShowTime", firstInstallTime)
					val bindMarketNotifyTimes = editor.get("bindMarketNotifyTimes", 1)
					val durationHour = 2.0.pow(bindMarketNotifyTimes).toLong() * 24
					val shouldShowDialog =
						lastShowTime + durationHour * 60 * 60 * 1000 <= System.currentTimeMillis()
					if (shouldShowDialog) {
						editor.put("lastShowTime", System.currentTimeMillis())
						editor.put("bindMarketNotifyTimes", bindMarketNotifyTimes + 1)
						val intent = Intent(this@MainActivity, RateActivity::class.java)
						intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
						startActivity(intent)
					}
				} catch (e: java.lang.Exception) {
					e.printStackTrace()
				}
			}
		}
		IronSource.setLevelPlayInterstitialListener(interstitialListener)
		
		findViewById<LinearLayout>(R.id.banner_container).removeAllViews()
		// This banner is loaded in loadAds and destroyed in onDestroy; both steps first check that
		// it is not already destroyed.
		bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER)
		bannerLayout?.setLevelPlayBannerListener(bannerListener)
		findViewById<LinearLayout>(R.id.banner_container).addView(bannerLayout)
		
	}
	
	/**
	 * Closes the search bar, then reads the query only inside PermissionHelper's callback; hiding
	 * does not clear the text, which is emptied after the window opens. Input that looksLikeUrl
	 * gets ensureHttpsPrefix, anything else becomes a search URL. The analytics event is logged
	 * without waiting for that callback.
	 */
	fun openSearchQuery(context: Context) {
		hideSearchBar()
		PermissionHelper.requestPermission(context) {
			val query = findViewById<View>(R.id.l_search_root)
				.findViewById<EditText>(R.id.et_search)
				.text
				.toString()
			
			val url = if (BrowserDatabase.looksLikeUrl(query)) {
				BrowserDatabase.ensureHttpsPrefix(query)
			} else {
				BrowserDatabase.buildSearchUrl(query)
			}
			
			AppUtils.getOverlayManager().openWindow(url)
			
			findViewById<View>(R.id.l_search_root)
				.findViewById<EditText>(R.id.et_search).setText("")
		}
		FirebaseAnalytics.getInstance(context).logEvent("mail_load", null)
	}

	override fun onDestroy() {
		EventBus.getDefault().unregister(this)
		// Cancels any job the adapter holds before the activity goes away.
		adapter.job?.cancel(null)
		// A pending splash hide would otherwise run against the destroyed screen.
		splashRunnable?.let { handler.removeCallbacks(it) }
		
		if (bannerLayout?.isDestroyed == false) {
			IronSource.destroyBanner(bannerLayout)
		}
		
		super.onDestroy()
	}
	
	/* ================= Event ================= */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(event: BookmarkChangedEvent) {
		refreshList()
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(event: HistoryClearedEvent) {
		refreshList()
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(event: MoveTaskToBackEvent) {
		// Sends the task back only while the activity is alive and resumed, as tracked by
		// inBackground.
		if (!isDestroyed && !isFinishing) {
			if (!inBackground) {
				moveTaskToBack(true)
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(historyEvent: HistoryAddedEvent) {
		// Ignored entirely when home history is off, matching refreshList, which then builds no
		// history rows.
		if (!SearchEngineSettings.isHomeHistoryEnabled) return
		val historyItem = historyEvent.history
		/* 插入到第一条历史记录之前，没有则追加到末尾 */
		var index = -1
		val list = adapter.items
		val itemCount = list.size
		// Inserts before the first row of view type 3 and breaks at once, so the loop never walks
		// the changed list. Example: if rows 0–3 have other types and row 4 is type 3, the new row
		// takes index 4 and the old one moves to 5. With no such row, the item is appended at the
		// end with no section row added.
		for (i in 0 until itemCount) {
			if (list[i].viewType == 3) {
				list.add(i, HistoryItem(TYPE_ITEM_HISTORY, historyItem))
				index = i
				break
			}
		}
		if (index < 0) {
			list.add(HistoryItem(TYPE_ITEM_HISTORY, historyItem))
			index = list.size - 1
		}
		
		if (index >= 0) {
			adapter.notifyItemInserted(index)
		}
	}
	fun refreshList() {
		// Skips when a load is in progress, marks isLoading, then loads ranks and histories one
		// after the other through runInBackground. It builds a header row, one collection row per
		// Rank and, only when home history is enabled and the list is non-empty, a "History"
		// section row followed by history rows. The adapter's items are then replaced and fully
		// redrawn, and isLoading is cleared.
		launch {
			val isLoadedAll =
				scrollListener.isLoading
			if (isLoadedAll) return@launch
			scrollListener.isLoading = true
			val data = mutableListOf<HistoryItem>()
			data.add(HistoryItem(TYPE_ITEM_HEADER, null))
			val ranks = runInBackground { RanksLoader().load() }
			
			val historyList = runInBackground { HistoriesLoader().load() }

			data += ranks.map { HistoryItem(TYPE_ITEM_COLLECTION, it) }
			
			if (SearchEngineSettings.isHomeHistoryEnabled && historyList.isNotEmpty()) {
				data.add(HistoryItem(TYPE_ITEM_SECTION, "History"))
				data += historyList.map { HistoryItem(TYPE_ITEM_HISTORY, it) }
			}
			adapter.items.clear()
			adapter.items.addAll(data)
			adapter.notifyDataSetChanged()
			scrollListener.isLoading = false
		}
	}
	
	override fun onPause() {
		super.onPause()
		IronSource.onPause(this)
		// Marks the activity paused so MoveTaskToBackEvent is ignored until the next onResume.
		inBackground = true
		FirebaseAnalytics.getInstance(this).logEvent("main_on_pause", null)
	}
	
	override fun onResume() {
		super.onResume()
		IronSource.onResume(this)
		inBackground = false
		// Ads are requested on every resume, before the interstitial decision.
		loadAds()
		// A set skipInterstitial is consumed here: it blocks exactly this one check and is then
		// cleared.
		if (skipInterstitial) {
			skipInterstitial = false
		} else {
			// While lastInterstitialTime is still 0, the first resume passes the gap test.
			// Example: an ad at 10 000 ms and a resume at 75 000 ms give 65 000 > 60 000, so the
			// ad or the splash follows.
			if (overlayReady && (kotlin.math.abs(
					System.currentTimeMillis() - lastInterstitialTime) > interstitialIntervalMs)
			) {
				if (IronSource.isInterstitialReady()) {
					showInterstitialIfReady()
				} else {
					// With no ad ready, the splash covers the screen and SplashHideRunnable is
					// posted for 8000 ms; onAdReady may run it sooner.
					findViewById<FrameLayout>(R.id.layout_splash).visibility = View.VISIBLE
					splashRunnable = SplashHideRunnable(this)
					handler.postDelayed(splashRunnable!!, 8000L)
				}
			}
		}
		FirebaseAnalytics.getInstance(this).logEvent("main_on_resume", null)
		// The overlay guide comes first and returns once shown, so the notification guide waits
		// for a later resume; it appears only while the stored isGuideEnableOverlay flag is true,
		// which is the default.
		if (!PermissionHelper.hasPermission(this)) {
			if (PreferenceStore.getDefault().get("isGuideEnableOverlay", true)) {
				// 没有悬浮窗权限，提示引导开启
				if (guideDialog?.isShowing != true) {
					val builder = AlertDialog.Builder(this)
					builder.setTitle("We need permission")
					builder.setMessage("In order to use Float Window, you need to open the \"Draw over other app\" permission. Do you want to enable it now?")
					builder.setPositiveButton(R.string.yes, HelpOrCallbackDialogClick(this, 0))
					builder.setNegativeButton(R.string.no, HistoryClearDialogClick.overlayGuideAction)
					guideDialog = builder.show()
					return
				}
			}
		}
		
		// POST_NOTIFICATIONS is a runtime permission only from API 33, hence the SDK check; the
		// shared guideDialog keeps this dialog from opening over an overlay guide that is still
		// showing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
			ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED
		) {
			// 通知权限没开启，需要提示引导开启通知dialog
			if (PreferenceStore.getDefault().get("isGuideEnableNotification", true)) {
				if (guideDialog?.isShowing != true) {
					val builder = AlertDialog.Builder(this)
					builder.setTitle("We need Notification Permission")
					builder.setMessage(
						"In order to \"Close all windows\" in the Notifications, we need Notification Permission")
					builder.setPositiveButton(R.string.yes, NotificationPermissionClick(this, 0))
					builder.setNegativeButton(R.string.no, SearchHistoryClearDialogClick.overlayGuideAction)
					guideDialog = builder.show()
				}
			}
		}

	}
	
	fun loadAds() {
		// Requests an interstitial only when none is ready, and loads the banner only while its
		// layout is not destroyed.
		if (!IronSource.isInterstitialReady()) IronSource.loadInterstitial()
		if (bannerLayout?.isDestroyed == false) {
			IronSource.loadBanner(bannerLayout)
		}
	}
	fun showInterstitialIfReady() {
		if (IronSource.isInterstitialReady()) {
			IronSource.showInterstitial(this)
			// After the ad is shown, every overlay window gets startDrag; iterating a copy keeps
			// the loop unaffected if startDrag changes manager.windows.
			if (AppUtils.isOverlayEnabled(this)) {
				val manager: FloatWindowManager = AppUtils.getOverlayManager()
				val snapshot: MutableList<FloatWindow> = ArrayList<FloatWindow>()
				snapshot.addAll(manager.windows)
				for (window in snapshot) {
					window.startDrag()
				}
				snapshot.clear()
			}
		}
		
	}
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Set for every menu item, so coming back from bookmarks or settings does not trigger an
		// interstitial.
		skipInterstitial = true
		when (item.itemId) {
			R.id.action_bookmark -> {
				startActivity(Intent(this@MainActivity, BookmarkListActivity::class.java))
			}
			
			R.id.action_settings -> {
				startActivity(Intent(this@MainActivity, SettingsActivity::class.java))
			}
		}
		return super.onOptionsItemSelected(item)
	}
	
	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.menu_main, menu)
		return true
	}
	
	override fun onBackPressed() {
		// Back first closes an open search bar. isShown stays true during the 300 ms fade, so a
		// second press in that time hides it again instead of leaving the screen.
		if (findViewById<View>(R.id.l_search_root).isShown) {
			hideSearchBar()
		} else {
			super.onBackPressed()
		}
	}
}
