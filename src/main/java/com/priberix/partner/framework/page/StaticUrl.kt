package com.priberix.partner.framework.page

/**
 * Every member is a const val, so each value is inlined where it is used, and changing a string
 * means recompiling the callers that read it.
 */
object StaticUrl {
    /**
     * Identical to MISSION_CENTER further down; changing one leaves the other pointing at the old
     * page.
     */
    const val NEW_TASK_HOME_URL = "rn://TaskPlatform/TaskPlatform.jsbundle/Home"
    const val DISTRIBUTI_PERSONAL_PERFORMANCE = "rn://dms/dms.jsbundle/DMAchievementDelivery"

    /**
     * Same string as MY_EVALUATION and PICK_MY_EVALUATION below, so all three open the same
     * DMEvaluation page.
     */
    const val DISTRIBUT_MY_EVALUATION = "rn://dms/dms.jsbundle/DMEvaluation"
    const val POP_INCOME_URL = "rn://pop/pop.jsbundle/MyProfit"
    const val PERMISSION_URL = "https://a.retail.example/act/X6H2RuATZNv1cs.html?nopos=0&tpc=a_768401&hc=all&dmShowShare=fals"
    /**
     * Points at a plain text notice file, not at a page.
     */
    const val OPEN_SOURCE_URL = "https://apppublish.retail.example/dhc/file/PartnerAndroid-OpenSourceSoftwareNotice.txt"


    // 拣货个人绩效页
    const val PICK_PERSONAL_PERFORMANCE = "rn://picker/picker.jsbundle/PerformancePage"
    const val CASHIER_PERFORMANCE = "rn://CashierResult/CashierResult.jsbundle/CRHome"



    // 四合一的 pop 个人绩效页
    const val POP_PERSONAL_PERFORMANCE = "rn://pop/pop.jsbundle/Achievement"

    // 四合一的个人绩效页
    const val PERSONAL_PERFORMANCE = "rn://personalcenter/personalcenter.jsbundle/PCAchievement"

    // 进销存查询
    const val WARE_QUERY_URL = "rn://sssinquiry/sssinquiry.jsbundle/SIHome"
    const val SDK_LIST_INFO_URL = "https://a.retail.example/act/HqD7Otu8CXWPVZs.html?nopos=0&tpc=a_768481&hc=all&dmShowShare=fals"

    // 出局 url
    const val OUTER_GO_URL = "app://com.priberix.outergopos.page.HomePage"

    // 任务列表
    const val TASK_LIST_URL = "rn://personalcenter/personalcenter.jsbundle/PCTaskListPage"





    // 四合一个人中心 rn
    const val PC_BUSINESS = "rn://personalcenter/personalcenter.jsbundle/PCBusiness"

    // 办理审批
    const val PC_BUSINESS_APPROVE = "rn://personalcenter/personalcenter.jsbundle/PCBusiness?select=1"

    // 消息中心
    const val PC_BUSINESS_MESSAGE = "rn://messageCenter/messageCenter.jsbundle/HomePage"

    // 做任务
    const val PC_BUSINESS_MISSION = "rn://personalcenter/personalcenter.jsbundle/PCBusiness?select=0"

    // 审批 job 列表
    const val PC_APPLY_LIST = "rn://personalcenter/personalcenter.jsbundle/PCApplyList"

    // 审批 job 详情
    const val PC_APPLY_INFO = "rn://personalcenter/personalcenter.jsbundle/PCApplyInfo"

    // 修改手机号
    const val CHANGE_PHONE = "rn://personalcenter/personalcenter.jsbundle/PCChangePhonePage"

    //修改密码
    const val MODIFY_PASS_URL = "rn://personalcenter/personalcenter.jsbundle/PCPassword"

    // 设置密码
    const val SETTING_CHANGE_PASS = "rn://personalcenter/personalcenter.jsbundle/PCPassword"

    // 选择供应商店铺
    const val CHOOSE_VENDOR_STORE = "rn://personalcenter/personalcenter.jsbundle/PCStore?@animate=pushtop&barType=closeBar&changeVender=YES"

    //我的二维码
    const val MY_QR_CODE = "rn://personalcenter/personalcenter.jsbundle/PCMyBarCodeNew"

    // 设置首页
    const val PC_HOME = "rn://personalcenter/personalcenter.jsbundle/PCHome"

    //任务平台（任务中心）
    const val MISSION_CENTER = "rn://TaskPlatform/TaskPlatform.jsbundle/Home"

    //任务详情
    const val PC_TASK_DETAIL_PAGE = "rn://personalcenter/personalcenter.jsbundle/PCTaskDetailPage"

    //通知消息详情 --- 老的
    const val MESSAGE_DETAIL_PAGE_OLD = "rn://personalcenter/personalcenter.jsbundle/PCMessageDetailPage"

    //通知消息详情 --- 新的
    const val MESSAGE_DETAIL = "rn://messageCenter/messageCenter.jsbundle/MessageDetail"

    // 设置页面
    const val SETTING = "rn://personalcenter/personalcenter.jsbundle/PCSetting"

    //扫描功能
    const val SCAN = "scan://personalcenter/personalcenter.jsbundle/ScanCommonPage?&swithGoodsScan=1&pageBtnTextSwitch=1&pageFlashSwitch=1&pageTopTipsText=请将二维码或者条形码放入框内&pageNavBarMaskColor=transparent&pageNavBarTitleColor=white&pageNavBarLeftType=white"

    // 配送评价
    const val MY_EVALUATION = "rn://dms/dms.jsbundle/DMEvaluation"

    // 拣货评价
    const val PICK_MY_EVALUATION = "rn://dms/dms.jsbundle/DMEvaluation"
}
