/*
 * Wraps the home-page list of MainBarBaseBean items; unlike the other results it has no success
 * flag, message, tag or code. pullSuccess forwards to the constructor, and the list reference is
 * stored as given, not copied.
 */
package com.bytedance.bdtracker;

import java.util.List;

//用来保存首页相关数据的
public class MainBarListResult extends SerializableBean  {

    List <MainBarBaseBean > mainBarBaseBeanList;



    public MainBarListResult( List <MainBarBaseBean>  mainBarBaseBeanList) {
        //mainBarBaseBeanList是首页数据
        this.mainBarBaseBeanList = mainBarBaseBeanList;
    }

    /**
     * 请求成功
   * @param mainBarBaseBeanList  首页数据
     */
    public static MainBarListResult pullSuccess(List <MainBarBaseBean > mainBarBaseBeanList){
       return new MainBarListResult(mainBarBaseBeanList);
    }


    public List<MainBarBaseBean> getMainBarBaseBeanList() {
        return mainBarBaseBeanList;
    }

    public void setMainBarBaseBeanList(List<MainBarBaseBean> mainBarBaseBeanList) {
        this.mainBarBaseBeanList = mainBarBaseBeanList;
    }
}
