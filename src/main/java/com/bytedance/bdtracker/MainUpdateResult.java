/*
 * Carries a page of MainUpdateBaseBean update entries with a final success flag, load-more flag,
 * message, request tag and a long day value, but no status code. pullSuccess forwards every
 * argument. pullFale takes isLoadmore from the caller but fixes isSuccess to false, the list to
 * null and day to 0.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class MainUpdateResult  extends SerializableBean  {


   private final boolean isSuccess;
   private final String message;
   private  final String nameStr;
   private final boolean isLoadmore;
   /**
    * Passed through unchanged on success; 0 after pullFale.
    */
   private final long day;
   private List<MainUpdateBaseBean> mainUpdateBaseBeans;

   public MainUpdateResult(boolean isLoadmore,boolean isSuccess, String message, List<MainUpdateBaseBean> mainUpdateBaseBeans, long day, String nameStr) {
      this.isSuccess = isSuccess;
      this.message = message;
      this.isLoadmore=isLoadmore;
      this.mainUpdateBaseBeans=mainUpdateBaseBeans;
      this.day=day;
      this.nameStr=nameStr;

   }


   /**
    * 请求成功
    * @param isSuccess 是否请求成功
    * @param message 返回信息
    * @param nameStr 返回标志
    */
   public static MainUpdateResult pullSuccess(boolean isLoadmore,boolean isSuccess,String message,List<MainUpdateBaseBean> mainUpdateBaseBeans,long day,String nameStr){

      return new MainUpdateResult(isLoadmore,isSuccess,message,mainUpdateBaseBeans,day,nameStr);
   }

   /**
    * 请求失败
    * @param message 失败信息描述
    * @param nameStr 返回标志
    */
   public static MainUpdateResult pullFale(boolean isLoadmore,String message,String nameStr){

      // Keeping the caller's isLoadmore lets the caller tell a failed first load from a failed
      // load-more.
      return new MainUpdateResult(isLoadmore,false,message,null,0,nameStr);

   }


   public boolean isSuccess() {
      return isSuccess;
   }

   public String getMessage() {
      return message;
   }

   public boolean isLoadmore() {
      return isLoadmore;
   }

   public List<MainUpdateBaseBean> getMainUpdateBaseBeans() {
      return mainUpdateBaseBeans;
   }

   public void setMainUpdateBaseBeans(List<MainUpdateBaseBean> mainUpdateBaseBeans) {
      this.mainUpdateBaseBeans = mainUpdateBaseBeans;
   }

   public String getNameStr() {
      return nameStr;
   }

   public long getDay() {
      return day;
   }
}
