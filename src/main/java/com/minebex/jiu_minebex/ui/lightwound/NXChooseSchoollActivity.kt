/*
 * Lets the user pick a province, then a city, then a university from three linked vertical lists,
 * and hands the choice back to the caller through setResult before finishing. The data comes from
 * a cached JSON string when one is stored, and otherwise from a POST request whose successful body
 * is cached for next time. Both sources preselect the first province and its first city and fill
 * the lists the same way, and clicks on a province or city refill the next list. The "isAll"
 * intent extra puts a synthetic "-300" entry at the top of each school list and adds a "type"
 * extra to most results.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXChinaSchoolBean
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXSHCityAdapter
import com.minebex.jiu_minebex.nx_adapter.NXSHProvinceAdapter
import com.minebex.jiu_minebex.nx_adapter.NXSHSchoolAdapter
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import org.apache.http.Header

class NXChooseSchoollActivity : NXBaseActivity() {
    var provinceAdapter: NXSHProvinceAdapter? = null
    var cityAdapter: NXSHCityAdapter? = null
    var shcoolAdapter: NXSHSchoolAdapter? = null
    /**
     * The last province and city shown or clicked; the initial load and the click handlers set
     * them, and the "-200" city entry and the "-300" school entry return their code and name
     * instead of their own.
     */
    var tempProvince: NXChinaSchoolBean.DatesBean? = null
    var tempCity: NXChinaSchoolBean.DatesBean.CityAllListBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_school)

        findViewById<ImageButton>(R.id.goback).setOnClickListener { finish() }

        val view = findViewById<View>(R.id.status_height)

        // Sizes the spacer view to the statusBarHeight value taken from the base activity.
        view.layoutParams.height = statusBarHeight
        // The adapters are created before their listeners are set and before any data is appended,
        // since those steps dereference them with !!.
        provinceAdapter = NXSHProvinceAdapter()
        cityAdapter = NXSHCityAdapter()
        shcoolAdapter = NXSHSchoolAdapter()


        var provinceLinearLayoutManager = LinearLayoutManager(this)
        provinceLinearLayoutManager
                .orientation = LinearLayoutManager.VERTICAL

        findViewById<RecyclerView>(R.id.province).layoutManager = provinceLinearLayoutManager
        findViewById<RecyclerView>(R.id.province).adapter = provinceAdapter

        var cityLinearLayoutManager = LinearLayoutManager(this)
        cityLinearLayoutManager
                .orientation = LinearLayoutManager.VERTICAL

        findViewById<RecyclerView>(R.id.city).layoutManager = cityLinearLayoutManager
        findViewById<RecyclerView>(R.id.city).adapter = cityAdapter


        var schoollLinearLayoutManager = LinearLayoutManager(this)
        schoollLinearLayoutManager
                .orientation = LinearLayoutManager.VERTICAL

        findViewById<RecyclerView>(R.id.scholl)
                .layoutManager = schoollLinearLayoutManager
        findViewById<RecyclerView>(R.id.scholl).adapter = shcoolAdapter

        // With "isAll", the "-300" entry returns the current city's code and name with type
        // "1003", and any other school returns its own code and name with type "1004". Without
        // "isAll", the school's code and name are returned with no type extra.
        shcoolAdapter!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXChinaSchoolBean.DatesBean.CityAllListBean.UniversityListBean> {
            override fun onItemClick(t: NXChinaSchoolBean.DatesBean.CityAllListBean.UniversityListBean?, postion: Int) {
                if (intent.getBooleanExtra("isAll", false)) {
                    if (t!!.code == "-300") {
                        setResult(Activity.RESULT_OK, Intent().putExtra("schollID", tempCity!!.code).putExtra("schollName", tempCity!!.name).putExtra("type", "1003"))
                    } else {
                        setResult(Activity.RESULT_OK, Intent().putExtra("schollID", t.code).putExtra("schollName", t.name).putExtra("type", "1004"))
                    }
                    finish()
                } else {
                    setResult(Activity.RESULT_OK, Intent().putExtra("schollID", t!!.code).putExtra("schollName", t.name))
                    finish()
                }
            }

            override fun onLogongItemClick(t: NXChinaSchoolBean.DatesBean.CityAllListBean.UniversityListBean?, postion: Int) {
            }

        })


        // The "-100" entry ends the screen at once with type "1000". Any other province becomes
        // tempProvince, is highlighted, and replaces the city list with its cities.
        provinceAdapter!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXChinaSchoolBean.DatesBean> {
            override fun onItemClick(t: NXChinaSchoolBean.DatesBean?, postion: Int) {
                if (t!!.code == "-100") {
                    setResult(Activity.RESULT_OK, Intent().putExtra("schollID", t.code).putExtra("schollName", t.name).putExtra("type", "1000"))
                    finish()
                } else {
                    tempProvince = t
                    provinceAdapter!!.setSelected(postion)
                    cityAdapter!!.clear()
                    cityAdapter!!.append(t.getCityAllList())
                }

            }

            override fun onLogongItemClick(t: NXChinaSchoolBean.DatesBean?, postion: Int) {

            }
        })

        // The "-200" entry returns tempProvince's code and name with type "1002", so a province
        // must already be stored, which the initial load does. Any other city becomes tempCity and
        // fills the school list.
        cityAdapter!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXChinaSchoolBean.DatesBean.CityAllListBean> {
            override fun onItemClick(t: NXChinaSchoolBean.DatesBean.CityAllListBean?, postion: Int) {
                if (t!!.code == "-200") {
                    setResult(Activity.RESULT_OK, Intent().putExtra("schollID", tempProvince!!.code).putExtra("schollName", tempProvince!!.name).putExtra("type", "1002"))
                    finish()
                } else {
                    tempCity = t
                    cityAdapter!!.setSeletedPostion(postion)
                    shcoolAdapter!!.clear()
                    if (intent.getBooleanExtra("isAll", false)) {
                        // The check is needed because the city's own list is changed in place. For
                        // example, [A, B] becomes [全部, A, B] on the first click, and a second
                        // click on that city sees 全部 first and appends the list unchanged instead
                        // of adding another entry.
                        if ("全部" != t.getUniversityList().get(0).getName()) {
                            var universityListBean1: NXChinaSchoolBean.DatesBean.CityAllListBean.UniversityListBean
                            universityListBean1 = NXChinaSchoolBean.DatesBean.CityAllListBean.UniversityListBean()
                            universityListBean1.setCode("-300")
                            universityListBean1.setName("全部")
                            t.getUniversityList().add(0, universityListBean1)//添加全部
                            shcoolAdapter!!.append(t.getUniversityList())
                        } else {
                            shcoolAdapter!!.append(t.getUniversityList())
                        }
                    } else {
                        shcoolAdapter!!.append(t.getUniversityList())
                    }
                }
            }

            override fun onLogongItemClick(t: NXChinaSchoolBean.DatesBean.CityAllListBean?, postion: Int) {

            }
        })




        // A non-blank cached string is used instead of the network; the cache is read a second
        // time when it is parsed.
        var data_jaon = NXSharedPreferencesUntilTools.getSchoollDB()
        if (data_jaon.trim().isNotEmpty()) {
            var entity = GsonUtil.jsonToBean(
                    NXSharedPreferencesUntilTools.getSchoollDB()
                    , NXChinaSchoolBean::class.java)
            provinceAdapter!!.append(entity.getDates())
            // Preselects index 0 of both provinces and cities, mirroring what a click on them
            // would do, so tempProvince and tempCity are set before any click.
            tempProvince = entity.getDates().get(0)
            this.provinceAdapter!!.setSelected(0)
            this.cityAdapter!!.clear()
            this.cityAdapter!!.append(entity.getDates().get(0).getCityAllList())
            tempCity = entity.getDates().get(0).getCityAllList().get(0)
            this.cityAdapter!!.setSeletedPostion(0)
            this.shcoolAdapter!!.clear()
            // Same "-300" insertion as in the city click, applied to the first city of the first
            // province. The list is freshly parsed from the cache, so it never already holds the
            // entry unless the cached text does.
            if (getIntent().getBooleanExtra("isAll", false)) {
                if ("全部" != entity.getDates().get(0).getCityAllList().get(0).getUniversityList().get(0).getName()) {
                    var universityListBean1: NXChinaSchoolBean.DatesBean.CityAllListBean.UniversityListBean
                    universityListBean1 = NXChinaSchoolBean.DatesBean.CityAllListBean.UniversityListBean()
                    universityListBean1.setCode("-300")
                    universityListBean1.setName("全部")
                    entity.getDates().get(0).getCityAllList().get(0).getUniversityList().add(0, universityListBean1)//添加全部
                    shcoolAdapter!!.append(entity.getDates().get(0).getCityAllList().get(0).getUniversityList())
                } else {
                    shcoolAdapter!!.append(entity.getDates().get(0).getCityAllList().get(0).getUniversityList())
                }
            } else {
                shcoolAdapter!!.append(entity.getDates().get(0).getCityAllList().get(0).getUniversityList())
            }
        } else {
            // No cached data, so the lists stay empty until the request below succeeds.
            getData()
        }


    }

    /**
     * Shows a progress dialog, posts the request, and fills the three lists from the answer, using
     * the same steps as the cached path.
     */
    fun getData() {
        var dialog = NXDialogUtil.progressDialog(this)
        AsynHttpTools.httpPostMethod("https://api.school-app.example/appWeb/university/queryAllProvince",
                object : TextHttpResponseHandler() {
                    override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: String?) {
                        var entity = GsonUtil.jsonToBean(response, NXChinaSchoolBean::class.java)
                        // Only status "1001" caches the body and fills the lists; any other status
                        // leaves the lists empty, and this code shows nothing.
                        if (entity.status.equals("1001")) {
                            // The raw response text is stored before the "-300" entry is added to
                            // the parsed object, so the cache never holds that entry and the
                            // cached path adds it again.
                            NXSharedPreferencesUntilTools.setSchoollDB(response!!)
                            provinceAdapter!!.append(entity.getDates())
                            tempProvince = entity.getDates().get(0)
                            provinceAdapter!!.setSelected(0)
                            cityAdapter!!.clear()
                            cityAdapter!!.append(entity.getDates().get(0).getCityAllList())
                            tempCity = entity.getDates().get(0).getCityAllList().get(0)
                            cityAdapter!!.setSeletedPostion(0)
                            shcoolAdapter!!.clear()
                            if (getIntent().getBooleanExtra("isAll", false)) {
                                if ("全部" != entity.getDates().get(0).getCityAllList().get(0).getUniversityList().get(0).getName()) {
                                    var universityListBean1: NXChinaSchoolBean.DatesBean.CityAllListBean.UniversityListBean
                                    universityListBean1 = NXChinaSchoolBean.DatesBean.CityAllListBean.UniversityListBean()
                                    universityListBean1.setCode("-300")
                                    universityListBean1.setName("全部")
                                    entity.getDates().get(0).getCityAllList().get(0).getUniversityList().add(0, universityListBean1)//添加全部
                                    shcoolAdapter!!.append(entity.getDates().get(0).getCityAllList().get(0).getUniversityList())
                                } else {
                                    shcoolAdapter!!.append(entity.getDates().get(0).getCityAllList().get(0).getUniversityList())
                                }
                            } else {
                                shcoolAdapter!!.append(entity.getDates().get(0).getCityAllList().get(0).getUniversityList())
                            }
                        }
                    }

                    // Failures are passed to HttpStatus.errorHttp with this activity; the lists
                    // stay empty.
                    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                        HttpStatus.errorHttp(this@NXChooseSchoollActivity)
                    }

                    // The handler calls onFinish after either success or failure, so the progress
                    // dialog is dismissed in both cases if it is still showing.
                    override fun onFinish() {
                        super.onFinish()
                        if (dialog != null && dialog.isShowing) {
                            dialog.dismiss()
                        }
                    }

                }
        )
    }

}
