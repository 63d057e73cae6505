/*
 * Shows a three-column picker of province, city and district, built from the class-label JSON
 * cached in shared preferences, and returns the picked area to the caller. Tapping a province
 * refills the city column. Tapping a city records it in seletedcity and refills the district
 * column, which starts with a "全部" entry. Tapping a district sets the result and finishes. getData
 * preloads the first province and first city so each column has content when the screen opens. The
 * result Intent carries areaCode, areaName and type, where type is "city" when "全部" was picked and
 * "area" otherwise.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXClassLabel
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXDisAdapter
import com.minebex.jiu_minebex.nx_adapter.NXDisCityAdapter
import com.minebex.jiu_minebex.nx_adapter.NXDisProvinceAdapter
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import kotlinx.android.synthetic.main.activity_choose_school.*

class NXChooseAddressActivity:NXBaseActivity(){
    companion object {
        // areaCode of the "全部" entry; picking it returns the whole selected city
        var AREACODE=10
    }
    var provinceAdapter:NXDisProvinceAdapter?=null
    var cityAdapter:NXDisCityAdapter?=null
    var shcoolAdapter:NXDisAdapter?=null
    // City whose districts are currently shown, read when the "全部" entry is tapped to report the
    // city-level code and name; set by getData and by each city tap.
    var seletedcity:NXClassLabel.DatesBean.LaunchAreaBean.CitiesListBean?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_school)
        titless.text ="选择区域"
        status_height.layoutParams.height = getStatusBarHeight()
        provinceAdapter = NXDisProvinceAdapter()
        cityAdapter = NXDisCityAdapter()
        shcoolAdapter = NXDisAdapter()
        goback.setOnClickListener {
            finish()
        }
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        province.layoutManager = manager
        province.adapter = provinceAdapter

        val manager1 = LinearLayoutManager(this)
        manager1.orientation = LinearLayoutManager.VERTICAL
        city.layoutManager = manager1
        city.adapter = cityAdapter

        val manager2 = LinearLayoutManager(this)
        manager2.orientation = LinearLayoutManager.VERTICAL
        scholl.layoutManager = manager2
        scholl.adapter = shcoolAdapter

        // A province tap marks the row and replaces the city column with that province's cities;
        // the district column keeps its old rows until a city is tapped.
        provinceAdapter!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXClassLabel.DatesBean.LaunchAreaBean>{
            override fun onItemClick(t: NXClassLabel.DatesBean.LaunchAreaBean?, postion: Int) {
                provinceAdapter!!.setSelected(postion)
                cityAdapter!!.clear()
                cityAdapter!!.append(t!!.citiesList)
            }

            override fun onLogongItemClick(t: NXClassLabel.DatesBean.LaunchAreaBean?, postion: Int) {
            }

        })

        cityAdapter!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXClassLabel.DatesBean.LaunchAreaBean.CitiesListBean>{
            override fun onItemClick(t: NXClassLabel.DatesBean.LaunchAreaBean.CitiesListBean?, postion: Int) {
                cityAdapter!!.setSeletedPostion(postion)
                seletedcity=t
                shcoolAdapter!!.clear()
                // The "全部" entry is inserted into the bean's own areasList, so a later tap on the
                // same city finds it at index 0 and skips the insert instead of adding a second
                // one. Index 0 is read directly, so an empty areasList throws here.
                if(t!!.areasList[0].name.equals("全部")){
                    shcoolAdapter!!.append(t.areasList)
                }else{
                    var tempdata=NXClassLabel.DatesBean.LaunchAreaBean.CitiesListBean.AreasListBean()
                    tempdata.name="全部"
                    tempdata.areaCode= AREACODE
                    t.areasList.add(0,tempdata)
                    shcoolAdapter!!.append(t.areasList)
                }
            }

            override fun onLogongItemClick(t: NXClassLabel.DatesBean.LaunchAreaBean.CitiesListBean?, postion: Int) {
            }

        })
        // Runs after the province and city listeners are set; the district listener is attached
        // right after, before any user tap can reach it.
        getData()
        shcoolAdapter!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXClassLabel.DatesBean.LaunchAreaBean.CitiesListBean.AreasListBean>{
            override fun onItemClick(t: NXClassLabel.DatesBean.LaunchAreaBean.CitiesListBean.AreasListBean?, postion: Int) {
                // An entry matching AREACODE reports the city held in seletedcity with type
                // "city"; any other entry reports its own code and name with type "area". Codes
                // are sent as strings, e.g. areaCode 10 becomes "10".
                if(t!!.areaCode == AREACODE){
                    setResult(RESULT_OK,Intent().putExtra("areaCode",seletedcity!!.cityCode.toString()).putExtra("areaName",seletedcity!!.name).putExtra("type","city"))
                }else{
                    setResult(RESULT_OK,Intent().putExtra("areaCode",t.areaCode.toString()).putExtra("areaName",t.name).putExtra("type","area"))
                }
                finish()
            }

            override fun onLogongItemClick(t: NXClassLabel.DatesBean.LaunchAreaBean.CitiesListBean.AreasListBean?, postion: Int) {
            }

        })
    }

    // Parses the cached class-label JSON, fills the province column when status is "1001", then
    // preselects index 0 in every column, repeating the city-tap logic for the first city of the
    // first province.
    fun getData(){
        var data=GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.getClassLabel(),NXClassLabel::class.java)
        if(data.status.equals("1001")){
            provinceAdapter!!.append(data.dates.launchArea)
        }
        provinceAdapter!!.setSelected(0)
        cityAdapter!!.clear()
        cityAdapter!!.append(data.dates.launchArea[0].citiesList)
        cityAdapter!!.setSeletedPostion(0)
        shcoolAdapter!!.clear()
        if(data.dates.launchArea[0].citiesList[0].areasList[0].name.equals("全部")){
            shcoolAdapter!!.append(data.dates.launchArea[0].citiesList[0].areasList)
        }else{
            var tempdata=NXClassLabel.DatesBean.LaunchAreaBean.CitiesListBean.AreasListBean()
            tempdata.name="全部"
            tempdata.areaCode= AREACODE
            data.dates.launchArea[0].citiesList[0].areasList.add(0,tempdata)
            shcoolAdapter!!.append(data.dates.launchArea[0].citiesList[0].areasList)
        }
        // Sets the default city, so tapping "全部" before any city tap still has a city to report.
        seletedcity=data.dates.launchArea[0].citiesList[0]
    }
}
