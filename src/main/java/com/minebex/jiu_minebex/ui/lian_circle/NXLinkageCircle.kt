/*
 * A home-page fragment that loads one list of course data from a remote endpoint and shows it as
 * an image carousel plus three course lists, with a top bar that changes style as the page
 * scrolls. Loading starts on first visibility or on pull-to-refresh; getData parses the reply into
 * bean, rebuilds the carousel through initSlider and replaces the contents of all three adapters.
 * The carousel's page scrolling blends the header background between slide colours, and
 * NXRefreshColor events from EventBus can set a gradient for the current slide. onViewCreated must
 * run before a successful load, since it creates the adapters that getData dereferences with !!.
 * bean must be set before a carousel click, because onSliderClick reads it.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.animation.ArgbEvaluator
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.Tricks.ViewPagerEx
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.support.NXAlphaScrollView
import com.minebex.jiu_minebex.ui.lian_circle.bean.LianHomeListBean
import com.minebex.jiu_minebex.ui.lian_circle.bean.NXRefreshColor
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.DisplayUtils
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXStatusBar
import com.minebex.jiu_minebex.weiget.NXLoginPopu
import com.minebex.jiu_minebex.weiget.RoundSliderView

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 联姐圈
 */
class NXLinkageCircle : NXBaseFragment(), BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

	/**
	 * Created in onViewCreated and refilled by getData on every successful load, which clears it
	 * before appending.
	 */
	var bigCoffeClassAdapter: BigCoffeClassAdapter? = null
	var nxLianNewsAdapter: NXLatestCourseAdapter? = null
	var nxGuessLikeAdatepr: NXGuessLikeAdatepr? = null

	companion object {
		var colors = arrayOf(R.drawable.nx_grident_lian_yellow, R.drawable.nx_tab_gradient_bg, R.drawable.nx_lian_graident_zise, R.drawable.nx_lian_gradient_light_blue, R.drawable.nx_lian_gradient_red, R.drawable.nx_lian_gradient_blue)
	}

	override fun onSliderClick(slider: BaseSliderView?) {
		// The "extra" value is the slide's position in the carousel, written in initSlider.
		val index = slider!!.bundle.getInt("extra")
		// Blank images are filtered out the same way getData did before it built the slides, so
		// the index lines up with the right entry. For example, if the images are "a", " " and
		// "b", slide 1 shows "b" and filtered[1] is also the "b" entry.
		val carouselMapsBean = bean!!.dates.carouselMaps.filter { it.carouselMapImg.trim().isNotEmpty() }[index]
		// The second course image is preferred when present, and a blank audioNum is sent as "0".
		NXStartActivity(Intent(activity, ClassDestailsActivity::class.java)
				.putExtra("ids", carouselMapsBean.ttid)
				.putExtra("name", carouselMapsBean.carouselMapName)
				.putExtra("des", carouselMapsBean.courseDescription)
				.putExtra("img", if (!carouselMapsBean.courseImgTwo.isNullOrEmpty()) carouselMapsBean.courseImgTwo else carouselMapsBean.carouselMapImg)
				.putExtra("cls", if (carouselMapsBean.audioNum.isNullOrBlank()) "0" else carouselMapsBean.audioNum)
				.putExtra("dy", carouselMapsBean.joinLearningNum)
				.putExtra("mon", carouselMapsBean.salePrice),sliderLayout)
	}

	var TAG: String = "NXLinkageCircle"
	var sliderLayout: SliderLayout? = null
	/**
	 * Optional listener told top() or moving() by the scroll handler below; it is only called when
	 * not null.
	 */
	var scrollTopEnd: NXALLCircleFragment.ScrollTopEnd? = null

	//滚动页颜色自适应
	var isFirst = true
	/**
	 * Carousel slides in insertion order, so a list index equals a slide index; onPageScrolled
	 * reads each slide's colour from here.
	 */
	private val dataUrl = ArrayList<RoundSliderView>()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// The view is not attached here (false), because the fragment manager attaches the
		// returned view itself.
		return LayoutInflater.from(container!!.context).inflate(R.layout.frag_linkage_circle, container!!, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Pairs with register in onViewCreated, so events stop reaching this fragment once its
		// views are gone, and the carousel timer stops with them.
		EventBus.getDefault().unregister(this)
		sliderLayout?.stopAutoCycle()
	}

	fun getStatusBarHeight(): Int {
		// Looks up the platform's own status bar dimension; getIdentifier returns 0 when it is
		// absent, and the method then returns -1.
		val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
		return if (resourceId > 0) {
			resources.getDimensionPixelSize(resourceId)
		} else -1
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Sizes the spacer view to the status bar height so the header content starts below the
		// status bar.
		view!!.findViewById<View>(R.id.status_height).layoutParams.height = getStatusBarHeight()

		//注册eventbus
		EventBus.getDefault().register(this)

		//刷新控件属性设置
		view!!.findViewById<TwinklingRefreshLayout>(R.id.refresh).setBackgroundResource(R.color.cp_color_gray_light)
		// Only pull-down refresh is used; load-more and overscroll are turned off.
		view!!.findViewById<TwinklingRefreshLayout>(R.id.refresh).setEnableLoadmore(false)
		view!!.findViewById<TwinklingRefreshLayout>(R.id.refresh).setEnableRefresh(true)
		view!!.findViewById<TwinklingRefreshLayout>(R.id.refresh).setEnableOverScroll(false)
		val sinaRefreshView = SinaRefreshView(activity)
		sinaRefreshView.setArrowResource(R.mipmap.refresh_arrow)
		sinaRefreshView.setTextColor(resources.getColor(R.color.white))
		view!!.findViewById<TwinklingRefreshLayout>(R.id.refresh).setOnRefreshListener(object : RefreshListenerAdapter() {
			override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
				// finishRefreshing in getData's onFinish ends the pull animation that this starts.
				getData()
			}
		})
		//全部课程
		view!!.findViewById<TextView>(R.id.all_class).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				NXStartActivity(Intent(activity, NXAllCoffeClassActivity::class.java), view!!.findViewById(R.id.root))
			}
		})

		// pull-to-refresh is only allowed while the scroll view is at the top
		view!!.findViewById<NXAlphaScrollView>(R.id.sctrlll).viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
			override fun onScrollChanged() {
				// Refresh is enabled only at scrollY 0, so a downward drag in mid-page scrolls the
				// content instead of triggering a reload.
				getView()!!.findViewById<TwinklingRefreshLayout>(R.id.refresh).setEnableRefresh(getView()!!.findViewById<NXAlphaScrollView>(R.id.sctrlll).scrollY == 0)
			}
		})

		//scrollview滑动监听
		view!!.findViewById<NXAlphaScrollView>(R.id.sctrlll).setOnScrollChangedListener(object : NXAlphaScrollView.OnScrollChangedListener {
			override fun onScrollChanged(who: NestedScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
				// Three ranges pick the header style: y == 0 and 1..14 use the transparent bar,
				// white title and faded-out lienass; above 100 uses the white bar, black title and
				// faded-in lienass. From 15 to 100 no branch runs, so at y = 50 the bar keeps
				// whichever style it last had.
				if (y > oldy) {
					Log.i(TAG, "Scroll DOWN")
				}
				if (y < oldy) {
					Log.i(TAG, "Scroll UP")
				}
				NXLog.info("scrolly=" + y)
				if (y == 0) {
					Log.i(TAG, "TOP SCROLL")
					if (scrollTopEnd != null) {
						scrollTopEnd!!.top()
					}
					getView()!!.findViewById<LinearLayout>(R.id.top_bars).setBackgroundColor(resources.getColor(R.color.transparent))
					getView()!!.findViewById<TextView>(R.id.titles).setTextColor(resources.getColor(R.color.white))
					NXStatusBar.setStatusBarDarkMode(activity)
					getView()!!.findViewById<View>(R.id.liner).setBackgroundResource(R.drawable.shape_circle_white)
					CommonUtil.fadeOut(getView()!!.findViewById(R.id.lienass))
				} else if (y > 100) {
					if (scrollTopEnd != null) {
						scrollTopEnd!!.moving()
					}
					NXStatusBar.setStatusBarLightMode(activity)
					getView()!!.findViewById<LinearLayout>(R.id.top_bars).setBackgroundResource(R.color.white)
					getView()!!.findViewById<TextView>(R.id.titles).setTextColor(Color.BLACK)
					getView()!!.findViewById<View>(R.id.liner).setBackgroundResource(R.drawable.nx_shape_lian_blue)
					CommonUtil.fadeIn(getView()!!.findViewById(R.id.lienass))
				} else if (y < 15) {
					if (scrollTopEnd != null) {
						scrollTopEnd!!.top()
					}
					getView()!!.findViewById<LinearLayout>(R.id.top_bars).setBackgroundColor(resources.getColor(R.color.transparent))
					getView()!!.findViewById<TextView>(R.id.titles).setTextColor(resources.getColor(R.color.white))
					NXStatusBar.setStatusBarDarkMode(activity)
					getView()!!.findViewById<View>(R.id.liner).setBackgroundResource(R.drawable.shape_circle_white)
					CommonUtil.fadeOut(getView()!!.findViewById(R.id.lienass))
				}

				// bottomY is the content height minus the viewport height, the largest scroll
				// offset; reaching it is only logged.
				val lastChild = who.getChildAt(0) as View
				val bottomY = lastChild.measuredHeight - who.measuredHeight
				if (y == bottomY) {
					Log.i(TAG, "BOTTOM SCROLL")
				}
			}
		})

		//大咖精品课
		bigCoffeClassAdapter = BigCoffeClassAdapter()
		bigCoffeClassAdapter!!.nxtye = 0
		bigCoffeClassAdapter!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<LianHomeListBean.DatesBean.BigCoffeeClassBean?> {
			override fun onLogongItemClick(t: LianHomeListBean.DatesBean.BigCoffeeClassBean?, postion: Int) {

			}

			override fun onItemClick(t: LianHomeListBean.DatesBean.BigCoffeeClassBean?, postion: Int) {
				// Opens the course details with the same extras as a carousel click, preferring
				// courseImgTwo over courseImg for the image.
				NXStartActivity(Intent(activity, ClassDestailsActivity::class.java)
						.putExtra("ids", t!!.id)
						.putExtra("name", t!!.courseName)
						.putExtra("des", t!!.courseDescription)
						.putExtra("img",  if (!t!!.courseImgTwo.isNullOrEmpty()) t!!.courseImgTwo else t!!.courseImg)
						.putExtra("cls", t!!.audioNum)
						.putExtra("dy", t!!.joinLearningNum)
						.putExtra("mon", t!!.salePrice), view!!.findViewById(R.id.root))
			}
		})
		// Two-column grid for the featured courses.
		view!!.findViewById<RecyclerView>(R.id.recy_class_teacher).layoutManager = GridLayoutManager(activity, 2)
		// This horizontal manager is for the recent-updates list further down, not for the grid.
		val teacherLinearLayoutManager = LinearLayoutManager(activity)
		teacherLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
		view!!.findViewById<RecyclerView>(R.id.recy_class_teacher).adapter = bigCoffeClassAdapter
		// Nested scrolling is disabled so the outer scroll view moves all lists as one page.
		view!!.findViewById<RecyclerView>(R.id.recy_class_teacher).isNestedScrollingEnabled = false
		view!!.findViewById<RecyclerView>(R.id.recy_class_teacher).setHasFixedSize(true)

		//最近更新
		view!!.findViewById<RecyclerView>(R.id.recy_class_news).layoutManager = teacherLinearLayoutManager
		nxLianNewsAdapter = NXLatestCourseAdapter()
		nxLianNewsAdapter!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<LianHomeListBean.DatesBean.RecentUpdateVosBean> {
			override fun onLogongItemClick(t: LianHomeListBean.DatesBean.RecentUpdateVosBean?, postion: Int) {

			}

			override fun onItemClick(t: LianHomeListBean.DatesBean.RecentUpdateVosBean?, postion: Int) {
				// Guests get the login popup; logged-in users go through the subscription check
				// before playback.
				if (!NXSharedPreferencesUntilTools.isLogin()) {
					NXLoginPopu(activity!!, {}).showLoginPop(activity!!, getView()!!.findViewById(R.id.root))
				} else {
					//检查是否订阅,订阅播放，否则不播放
					checkIsCollection(t!!)
				}
			}
		})
		view!!.findViewById<RecyclerView>(R.id.recy_class_news).adapter = nxLianNewsAdapter
		view!!.findViewById<RecyclerView>(R.id.recy_class_news).isNestedScrollingEnabled = false
		// Makes the horizontal list settle with one item centred after a fling.
		val snapHelper = LinearSnapHelper()
		snapHelper.attachToRecyclerView(view!!.findViewById(R.id.recy_class_news))

		//猜你喜欢
		nxGuessLikeAdatepr = NXGuessLikeAdatepr()
		val likeLinearLayoutManager = LinearLayoutManager(activity)
		likeLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
		view!!.findViewById<RecyclerView>(R.id.recy_like_me).layoutManager = likeLinearLayoutManager
		nxGuessLikeAdatepr!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<LianHomeListBean.DatesBean.LikeCarouseBean> {
			override fun onItemClick(t: LianHomeListBean.DatesBean.LikeCarouseBean?, postion: Int) {
				NXStartActivity(Intent(activity, ClassDestailsActivity::class.java)
						.putExtra("ids", t!!.id)
						.putExtra("name", t!!.courseName)
						.putExtra("des", t!!.courseDescription)
						.putExtra("img", if (!t!!.courseImgTwo.isNullOrEmpty()) t!!.courseImgTwo else t!!.courseImg)
						.putExtra("cls", t!!.audioNum)
						.putExtra("dy", t!!.joinLearningNum)
						.putExtra("mon", t!!.salePrice), view!!.findViewById(R.id.root))
			}

			override fun onLogongItemClick(t: LianHomeListBean.DatesBean.LikeCarouseBean?, postion: Int) {

			}
		})
		view!!.findViewById<RecyclerView>(R.id.recy_like_me).adapter = nxGuessLikeAdatepr
		view!!.findViewById<RecyclerView>(R.id.recy_like_me).isNestedScrollingEnabled = false
		view!!.findViewById<RecyclerView>(R.id.recy_like_me).setHasFixedSize(true)
	}

	/**
	 * Delivered on the main thread. An event whose index differs from the slide now shown is
	 * ignored, so a colour computed for another slide never repaints the header.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun refreshBg(color: NXRefreshColor) {
		var colorInfo = color
		val index = colorInfo.index
		val sliderView = sliderLayout!!.currentSlider as RoundSliderView
		if (sliderView.index != index) {
			return
		}
		// The same gradient goes on both the carousel area and the refresh layout so they read as
		// one background.
		view!!.findViewById<View>(R.id.tb_slide).background = colorInfo.getGradientDrawable()
		view!!.findViewById<TwinklingRefreshLayout>(R.id.refresh).background = colorInfo.getGradientDrawable()

	}

	var bean: LianHomeListBean? = null

	fun initSlider(imags: List<String>) {
		// Rebuilds the carousel from scratch on every load: the old SliderLayout is stopped,
		// emptied and detached before a new one is made, so repeated refreshes do not stack
		// carousels in the container.
		dataUrl.clear()
		//初始化轮播图
		if (sliderLayout != null) {
			sliderLayout!!.stopAutoCycle()
			sliderLayout!!.removeAllSliders()
			(sliderLayout!!.parent as? ViewGroup)?.removeView(sliderLayout)
		}
		val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		sliderLayout = SliderLayout(activity!!)
		sliderLayout!!.layoutParams = params
		sliderLayout!!.requestLayout()

		var index = 0
		for (str_url in imags) {
			// The slide carries its own index, which refreshBg compares with event indexes.
			val mm = RoundSliderView(activity, index)
			mm.bundle(Bundle())
			// Same index that onSliderClick reads back to find the clicked entry.
			mm.bundle.putInt("extra", index)
			mm.setOnSliderClickListener(this@NXLinkageCircle)
			// A placeholder image is shown while loading and when the image fails.
			mm.image(str_url).empty(R.mipmap.nx_project_long_default).error(R.mipmap.nx_project_long_default).scaleType = BaseSliderView.ScaleType.Fit
			sliderLayout!!.addSlider(mm)
			index++
			dataUrl.add(mm)
		}

		//设置预览效果
		sliderLayout!!.setPresetTransformer(SliderLayout.Transformer.ZoomOutSlide)
		val viewPaper = sliderLayout!!.getmViewPager() as ViewPagerEx
		// The pager is 280dp wide and clipChildren is off, so the neighbouring slides show at the
		// sides of the current one.
		viewPaper.layoutParams.width = DisplayUtils.dp2px(activity, 280f)
		sliderLayout!!.setCustomIndicator(view!!.findViewById(R.id.custom_indicator))
		sliderLayout!!.clipChildren = false
		//自动刷新时间
		sliderLayout!!.startAutoCycle(3000, 3000, true)
		// Page scroll callbacks drive the colour blending in onPageScrolled.
		sliderLayout!!.addOnPageChangeListener(this)
		//设置初始位置
		if (imags.size > 0) {
			sliderLayout!!.setCurrentPosition(0, true)
		}
		// Index 0 puts the carousel at the top of inside_container, above the other children.
		view!!.findViewById<LinearLayout>(R.id.inside_container).addView(sliderLayout, 0)
	}

	fun checkIsCollection(ids: LianHomeListBean.DatesBean.RecentUpdateVosBean) {
		// This progress dialog is closed in onFinish, which runs after both success and failure.
		var dialog = NXDialogUtil.progressDialog(activity)
		var requestParams = RequestParams()
		requestParams.put("uid", NXSharedPreferencesUntilTools.uid)
		requestParams.put("token", NXSharedPreferencesUntilTools.userToken)
		requestParams.put("ttid", ids.ttid)
		AsynHttpTools.httpPostMethodByParams("https://api.example/web/project/checkIsCollection", requestParams, object : TextHttpResponseHandler() {
			override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
				// Replies that arrive after the activity is gone are dropped.
				if (!isAliveActivity()) {
					return
				}
				NXLog.info(responseString)
				val jsonObject = JSONObject(responseString)
				// Only status "1001" is handled. Other statuses show nothing, and the progress
				// dialog is still closed in onFinish.
				when (jsonObject.getString("status")) {
					"1001" -> {
						val dates = jsonObject.getJSONObject("dates")
						//是否订阅  0不订阅 1是订阅
						if (dates.getInt("isCollection") == 0) {
							val isCollectionBuilder = AlertDialog.Builder(activity!!)
							isCollectionBuilder.setTitle("提示语")
							isCollectionBuilder.setMessage("请到课程详情页订阅后继续学习!")
							isCollectionBuilder.setPositiveButton("去订阅", object : DialogInterface.OnClickListener {
								override fun onClick(p0: DialogInterface?, p1: Int) {
									NXStartActivity(Intent(activity, ClassDestailsActivity::class.java)
											.putExtra("ids", ids.ttid)
											.putExtra("name", ids.courseName)
											.putExtra("des", ids.courseDescription)
											.putExtra("img", if (!ids.courseImgTwo.isNullOrEmpty()) ids.courseImgTwo else ids.courseImg)
											.putExtra("cls", ids.audioNum)
											.putExtra("dy", ids.joinLearningNum)
											.putExtra("mon", ids.salePrice), view!!.findViewById(R.id.root))
								}
							})
							isCollectionBuilder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
								override fun onClick(dialog: DialogInterface?, which: Int) {
									dialog!!.dismiss()
								}
							})
							// This local dialog shadows the progress dialog; onFinish still refers
							// to the outer one.
							val dialog = isCollectionBuilder.create()
							dialog.show()
							// getButton only returns the button after show, so the colour is set
							// last.
							dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.main_tab_text_normal_color))
						} else {
							//进入播放界面
							NXStartActivity(Intent(activity, NXLecturePlayActivity::class.java)
									.putExtra("ids", ids!!.id)
									.putExtra("result", true), view!!.findViewById(R.id.root))
						}
					}
				}
			}

			override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
				// Shows the shared HTTP error handling only while the activity is alive.
				if (isAliveActivity()) {
					HttpStatus.errorHttp(activity)
				}
			}

			override fun onFinish() {
				super.onFinish()
				if (dialog!=null&&dialog.isShowing){
					dialog.dismiss()
				}
			}
		})
	}

	override fun onPageScrollStateChanged(state: Int) {
	}

	override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
		// An offset of 0 means the pager is at rest on a page, so there is nothing to blend.
		if (positionOffset == 0f) {
			return
		}
		val evaluator = ArgbEvaluator()
		val intEvaluator: Int
		// The index wraps modulo the slide count, and the last slide blends toward slide 0. With 3
		// slides, position 2 at offset 0.5 gives the halfway mix of slide 2 and slide 0, and
		// position 4 blends slide 1 into slide 2.
		if (position % dataUrl.size == dataUrl.size - 1) {
			// ArgbEvaluator interpolates each ARGB channel linearly by positionOffset.
			intEvaluator = evaluator.evaluate(positionOffset, dataUrl.get(position % dataUrl.size).color, dataUrl.get(0).color) as Int
			view!!.findViewById<View>(R.id.tb_slide).setBackgroundColor(intEvaluator)
			view!!.findViewById<TwinklingRefreshLayout>(R.id.refresh).setBackgroundColor(intEvaluator)
		} else {
			val startValue = dataUrl.get(position % dataUrl.size).color
			intEvaluator = evaluator.evaluate(positionOffset, startValue, dataUrl.get(position % dataUrl.size + 1).color) as Int
			view!!.findViewById<View>(R.id.tb_slide).setBackgroundColor(intEvaluator)
			view!!.findViewById<TwinklingRefreshLayout>(R.id.refresh).setBackgroundColor(intEvaluator)
		}
	}

	override fun onPageSelected(position: Int) {
	}

	override fun onFirstUserVisible() {
		// The first time the page becomes visible triggers the first load; later loads come from
		// pull-to-refresh.
		getData()
	}

	fun getData() {
		// Closed in onFinish, whatever the outcome.
		showProgressDialog()
		AsynHttpTools.httpPostMethod("https://api.example/web/project/queryJccThinkTankHomeList", object : TextHttpResponseHandler() {
			override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
				if (!isAliveActivity()) {
					return
				}
				NXLog.info(responseString)
				val jsonObject = JSONObject(responseString)
				when (jsonObject.getString("status")) {
					"1001" -> {
						// bean is kept on the fragment because onSliderClick later reads its
						// carousel entries.
						this@NXLinkageCircle.bean = GsonUtil.jsonToBean(responseString, LianHomeListBean::class.java)
						var imags: MutableList<String>? = mutableListOf()
						this@NXLinkageCircle.bean!!.dates.carouselMaps.run {
							for (carousel in this) {
								// Only entries with a non-blank image become slides; onSliderClick
								// applies the same filter.
								if (carousel.carouselMapImg.trim().isNotEmpty()) {
									imags!!.add(carousel.carouselMapImg)
								}
							}
						}
						view!!.findViewById<TextView>(R.id.recentUpdateVosNum).setText("最近更新（" + this@NXLinkageCircle.bean!!.dates.recentUpdateVosNum + "讲）")
						// The carousel is rebuilt before the lists are filled, and it can be empty
						// if no image survives the filter.
						initSlider(imags!!)

						// Clearing before appending makes a refresh replace the list contents
						// instead of adding duplicates.
						bigCoffeClassAdapter!!.clear()
						nxLianNewsAdapter!!.clear()
						nxGuessLikeAdatepr!!.clear()

						bigCoffeClassAdapter!!.append(this@NXLinkageCircle.bean!!.dates.bigCoffeeClass)
						nxLianNewsAdapter!!.append(this@NXLinkageCircle.bean!!.dates.recentUpdateVos)
						nxGuessLikeAdatepr!!.append(this@NXLinkageCircle.bean!!.dates.likeCarouse)
					}
				}
			}

			override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
				if (isAliveActivity()) {
					HttpStatus.errorHttp(activity)
				}
				// The stack trace is printed whether or not the activity is still alive.
				throwable!!.printStackTrace()
			}

			override fun onFinish() {
				super.onFinish()
				// The dialog and the refresh animation are closed only while the activity is
				// alive.
				if (isAliveActivity()) {
					dissProgressDialog()
					view!!.findViewById<TwinklingRefreshLayout>(R.id.refresh).finishRefreshing()
				}
			}
		})
	}

	override fun onUserVisible() {
		// lienass is visible only after scrolling past 100, when the white bar is showing, so the
		// status bar style returning to the page matches the header's current look.
		if (view!!.findViewById<View>(R.id.lienass).visibility==View.VISIBLE){
			NXStatusBar.setStatusBarLightMode(activity)
		}else{
			NXStatusBar.setStatusBarDarkMode(activity)
		}
		// Resumes the carousel timer that onUserInvisible stopped.
		sliderLayout?.startAutoCycle()
	}

	override fun onUserInvisible() {
		sliderLayout?.stopAutoCycle()
	}
}
