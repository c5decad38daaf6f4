// Stand-in for Baidu face SDK's liveness actions (see FaceSDKManager).
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum { Eye, Mouth, HeadLeftOrRight }
