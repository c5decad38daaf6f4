// Stand-in for Baidu face SDK's check types (see FaceSDKManager): create, update, check, search, check only.
package com.baidu.idl.face.platform.network;

public enum CheckType { CREATE, UPDATE, CHECK, SEARCH, CHECK_ONLY }
