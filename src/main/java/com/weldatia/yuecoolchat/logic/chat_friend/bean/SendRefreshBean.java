/*
 * Carries a single user ID string; the no-argument constructor leaves it null until setUserID
 * supplies one.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.bean;

public class SendRefreshBean {
   private String userID;

   public SendRefreshBean(String userID){
      this.userID = userID;
   }

   public SendRefreshBean(){

   }

   public String getUserID() {
      return userID;
   }

   public void setUserID(String userID) {
      this.userID = userID;
   }
}
