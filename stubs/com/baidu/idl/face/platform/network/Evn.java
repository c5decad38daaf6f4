// Stand-in for Baidu face SDK's server environments (see FaceSDKManager).
package com.baidu.idl.face.platform.network;

public enum Evn { TEST, RELEASE }
