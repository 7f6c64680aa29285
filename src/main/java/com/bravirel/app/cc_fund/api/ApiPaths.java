/*
 * Holds the service base URL and the relative endpoint paths as interface constants, which are
 * implicitly public static final. Each path has no leading slash and the default base ends in one,
 * so joining baseUrl and a path with plain string concatenation gives a full address.
 */
package com.bravirel.app.cc_fund.api;

public interface ApiPaths {

    /**
     * The fund.api.baseUrl system property, when set, replaces the default. It is read once, when
     * the interface is first initialised, so later changes to the property have no effect.
     */
    String baseUrl = System.getProperty("fund.api.baseUrl", "https://fund-service.example/gjj/mapi/");

    String loginByVcode = "appv10/loginByVcode";

    String smsVcode = "appv10/smsvcode";

    String sync = "appv10/sync";

    String changePush = "appv10/changepush";

    String logout = "appv10/logout";

    String loginInfo = "appv14/logininfo";

    String setting = "appv10/setting";

    String userCenter = "appv16/uc";

    String start = "appv10/start";

    String cities = "appv10/cities";

    String location = "appv10/location";

    String proxy = "appv10/proxy";

    String checkCrawlerStatus = "appv10/checkcrawlerstatus";

    String upInfo = "androidv10/upinfo";

    String index = "appv20/index";

    String questionList = "appv12/questionlist";

    String searchAsk = "appv12/searchAsk";

    String pluginInfo = "androidv10/plugininfo";

    String fundDetail = "appv18/funddetail";

    String creditRight = "appv20/creditright";

    String cardDetail = "appv14/carddetail";

    String loanZtEntry = "appv18/loanztcentry";

    String getTjyLoan = "appv14/getTjyLoan";


    String screen = "appv20/screen";


    String saveInMonitor = "appv16/saveinmonitor";

    /*
    交易明细  账单
     */
    String accountList="appv16/accountlist";

    /*
    解除绑定
     */
    String unbind="appv16/unbind";


    /*删除问答问题*/
    String deleteQuestion = "appv20/delquestion";

    String questionCategory = "appv16/questioncategory";


    /*
    我的问答页面
     */
    String myQuestionList = "appv16/myquestionlist";

    /*
    提交我的问题
     */
    String submitMyQuestion = "appv16/myquestionsubmit";

}
