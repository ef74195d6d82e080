/*
 * Holds login fields as nullable vars that default to null, so an instance starts empty and is
 * filled later.
 */
package com.du.metastar.common.bean

class LoginBean{

    var sKey:String?=null
    var codeType:String?=null
    var accessToken:String?=null
    var refreshToken:String?=null
    var userNum:String?=null
    var inviteCode:String?=null
    /**
     * The only field typed Int rather than String.
     */
    var isAuth:Int?=null
    var inviteStatue:String?=null
    var userName:String?=null
    var isActivated:String?=null
    var bind:String?=null
    var userHead:String?=null
    var userMobile:String?=null


}
