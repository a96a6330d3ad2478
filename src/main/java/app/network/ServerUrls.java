/*
 * Keeps the base addresses of six server groups in public static fields of nested holders and
 * builds endpoint URLs from them on request. applyEnvironment switches every group between debug
 * and release hosts in one call. After that, setBaseUrl and setOcsUrl can override the API and
 * config hosts with non-empty values. ApiUrls getters join the current baseUrl with "/api/" and a
 * fixed number at call time, so a base change affects every URL built afterwards but not strings
 * already returned.
 */
package app.network;

import android.text.TextUtils;

public class ServerUrls {

    /**
     * The release values equal the field initializers, so applyEnvironment(false) restores the
     * start-up hosts. Calling it after setBaseUrl or setOcsUrl overwrites their values, so it has
     * to run first. ApiUrls and WebUrls always receive the same host, and LogUrls gets one host in
     * both modes.
     */
    public static void applyEnvironment(boolean isDebug) {
        OcsUrls.setUrl(isDebug ? "http://config-dev.example" : "https://config.example");
        ApiUrls.setBaseUrl(isDebug ? "http://service-dev.example" : "https://service.example");
        WebUrls.setUrl(isDebug ? "http://service-dev.example" : "https://service.example");
        PushUrls.setUrl(isDebug ? "http://notify-dev.example" : "https://notify.example");
        LogUrls.setUrl("https://report.example");
        HaoshiUrls.setUrl(isDebug ? "http://helper-dev.example" : "https://helper.example");
    }

    /**
     * Sets ApiUrls and WebUrls together, so API calls and web pages share one host. Null or empty
     * input changes nothing, and the OCS, push, log and the last group's hosts are never touched
     * here.
     */
    public static void setBaseUrl(String mTempServerUrl) {
        if (TextUtils.isEmpty(mTempServerUrl)) {
            return;
        }
        ApiUrls.setBaseUrl(mTempServerUrl);
        WebUrls.setUrl(mTempServerUrl);
    }

    /**
     * Null or empty input is ignored here, while OcsUrls.setUrl itself stores whatever it
     * receives.
     */
    public static void setOcsUrl(String ocsUrl) {
        if (TextUtils.isEmpty(ocsUrl)) {
            return;
        }
        OcsUrls.setUrl(ocsUrl);
    }

    /**
     * Goes through ApiUrls.getGameRankingUrl, which reuses the numbered path getApi2022042653Url,
     * so with base B the result is B/api/2022042653.
     */
    public static String getGameRankingUrl() {
        return ApiUrls.getGameRankingUrl();
    }

    /**
     * Forwards to a named path of its own, giving B/api/2024112710 for base B.
     */
    public static String getGameRecordUploadUrl() {
        return ApiUrls.getGameRecordUploadUrl();
    }

    /**
     * This and the three forwarders below let callers reach ApiUrls paths without naming the
     * nested class, and each result follows the current ApiUrls.baseUrl.
     */
    public static String getMedalListUrl() {
        return ApiUrls.getMedalListUrl();
    }

    /**
     * Result is B/api/2024112712 for base B, read at call time.
     */
    public static String getWearMedalUrl() {
        return ApiUrls.getWearMedalUrl();
    }

    /**
     * Result is B/api/2024112713 for base B.
     */
    public static String getWaterRingInfoUrl() {
        return ApiUrls.getWaterRingInfoUrl();
    }

    /**
     * Pairs with getWaterRingInfoUrl, ending in 2024112714 after the shared B/api/ prefix.
     */
    public static String getWaterRingSaveUrl() {
        return ApiUrls.getWaterRingSaveUrl();
    }

    /**
     * Holder for the config host. setUrl stores its argument without checks and returns it, so
     * passing null leaves url null; only ServerUrls.setOcsUrl filters empty values.
     */
    public static class OcsUrls{
        public static String url = "https://config.example";

        public static String setUrl(String url) {
            OcsUrls.url = url;
            return url;
        }

    }

    /**
     * Builds every API endpoint as baseUrl + "/api/" + a fixed number. The base must not end in
     * "/", or the result contains a double slash: base "B/" gives "B//api/2022020961".
     */
    public static class ApiUrls {
        /**
         * Public and mutable. It is written by setBaseUrl here, by ServerUrls.setBaseUrl and by
         * applyEnvironment, and read on every getter call.
         */
        public static String baseUrl = "https://service.example";

        /**
         * With baseUrl "B" this returns "B/api/2022020961". Nothing is cached, so the first call
         * after a base change already returns the new host.
         */
        public static String getApi2022020961Url() {
            return baseUrl + "/api/2022020961";
        }

        /**
         * No named getter in this class returns this path, so callers reach it only through its
         * numbered name.
         */
        public static String getApi2022062101Url() {
            return baseUrl + "/api/2022062101";
        }

        public static String getApi2022020962Url() {
            return baseUrl + "/api/2022020962";
        }

        public static String getApi2022020857Url() {
            return baseUrl + "/api/2022020857";
        }

        public static String getApi2022112201Url() {
            return baseUrl + "/api/2022112201";
        }

        public static String getApi2022041852Url() {
            return baseUrl + "/api/2022041852";
        }

        /**
         * Returns the bare host, without the "/api/" prefix that the other getters add.
         */
        public static String getBaseUrl() {
            return baseUrl;
        }

        public static String getApi2022060102Url() {
            return baseUrl + "/api/2022060102";
        }

        public static String getApi2022101002Url() {
            return baseUrl + "/api/2022101002";
        }

        public static String getApi2022060103Url() {
            return baseUrl + "/api/2022060103";
        }

        /**
         * Also returned by getCertificateDetailUrl, so editing this path changes that named call
         * as well.
         */
        public static String getApi2022052604Url() {
            return baseUrl + "/api/2022052604";
        }

        public static String getApi2022041851Url() {
            return baseUrl + "/api/2022041851";
        }

        public static String getApi2022052605Url() {
            return baseUrl + "/api/2022052605";
        }

        public static String getApi2022020852Url() {
            return baseUrl + "/api/2022020852";
        }

        public static String getApi2022052602Url() {
            return baseUrl + "/api/2022052602";
        }

        public static String getApi2022020856Url() {
            return baseUrl + "/api/2022020856";
        }

        public static String getApi2022052601Url() {
            return baseUrl + "/api/2022052601";
        }

        public static String getApi2022020854Url() {
            return baseUrl + "/api/2022020854";
        }

        public static String getApi2022022402Url() {
            return baseUrl + "/api/2022022402";
        }

        public static String getApi2022111502Url() {
            return baseUrl + "/api/2022111502";
        }

        public static String getApi2022022403Url() {
            return baseUrl + "/api/2022022403";
        }

        public static String getApi2022020851Url() {
            return baseUrl + "/api/2022020851";
        }

        public static String getApi2022102404Url() {
            return baseUrl + "/api/2022102404";
        }

        public static String getApi2022102405Url() {
            return baseUrl + "/api/2022102405";
        }

        public static String getApi2023020708Url() {
            return baseUrl + "/api/2023020708";
        }

        public static String getApi2022072803Url() {
            return baseUrl + "/api/2022072803";
        }

        /**
         * Also returned by getAttentionGameListUrl, so the two names always give the same string.
         */
        public static String getApi2022042651Url() {
            return baseUrl + "/api/2022042651";
        }

        public static String getApi2022072802Url() {
            return baseUrl + "/api/2022072802";
        }

        public static String getApi2022042799Url() {
            return baseUrl + "/api/2022042799";
        }

        public static String getApi2022072704Url() {
            return baseUrl + "/api/2022072704";
        }

        /**
         * Also serves getGameRankingUrl and, through it, ServerUrls.getGameRankingUrl, so three
         * methods depend on this one path.
         */
        public static String getApi2022042653Url() {
            return baseUrl + "/api/2022042653";
        }

        public static String getApi2022032266Url() {
            return baseUrl + "/api/2022032266";
        }

        public static String getApi2023011701Url() {
            return baseUrl + "/api/2023011701";
        }

        public static String getApi2022072702Url() {
            return baseUrl + "/api/2022072702";
        }

        public static String getApi2022121401Url() {
            return baseUrl + "/api/2022121401";
        }

        public static String getApi2022032265Url() {
            return baseUrl + "/api/2022032265";
        }

        public static String getApi2022121402Url() {
            return baseUrl + "/api/2022121402";
        }

        public static String getApi2022103101Url() {
            return baseUrl + "/api/2022103101";
        }

        public static String getApi2022121403Url() {
            return baseUrl + "/api/2022121403";
        }

        public static String getApi2022101001Url() {
            return baseUrl + "/api/2022101001";
        }

        public static String getApi2022032156Url() {
            return baseUrl + "/api/2022032156";
        }

        public static String getApi2022011357Url() {
            return baseUrl + "/api/2022011357";
        }

        public static String getApi2022072902Url() {
            return baseUrl + "/api/2022072902";
        }

        public static String getApi2022111501Url() {
            return baseUrl + "/api/2022111501";
        }

        public static String getApi2022072801Url() {
            return baseUrl + "/api/2022072801";
        }

        public static String getApi2022042788Url() {
            return baseUrl + "/api/2022042788";
        }

        public static String getApi2022072703Url() {
            return baseUrl + "/api/2022072703";
        }

        public static String getApi2022072901Url() {
            return baseUrl + "/api/2022072901";
        }

        public static String getApi2022080101Url() {
            return baseUrl + "/api/2022080101";
        }

        public static String getApi2022072804Url() {
            return baseUrl + "/api/2022072804";
        }

        public static String getApi2022032451Url() {
            return baseUrl + "/api/2022032451";
        }

        public static String getApi2022080102Url() {
            return baseUrl + "/api/2022080102";
        }

        /**
         * Has no null or empty check, unlike ServerUrls.setBaseUrl. A null base makes every getter
         * return a string starting with "null/api/", because Java string concatenation writes null
         * as "null". WebUrls also stays on its old host.
         */
        public static String setBaseUrl(String url) {
            ApiUrls.baseUrl = url;
            return url;
        }

        public static String getApi2022072701Url() {
            return baseUrl + "/api/2022072701";
        }

        public static String getApi2022110702Url() {
            return baseUrl + "/api/2022110702";
        }

        public static String getApi2022062102Url() {
            return baseUrl + "/api/2022062102";
        }

        public static String getApi2022102501Url() {
            return baseUrl + "/api/2022102501";
        }

        public static String getApi2023020703Url() {
            return baseUrl + "/api/2023020703";
        }

        public static String getApi2022020951Url() {
            return baseUrl + "/api/2022020951";
        }

        public static String getApi2022102502Url() {
            return baseUrl + "/api/2022102502";
        }

        public static String getApi2023020702Url() {
            return baseUrl + "/api/2023020702";
        }

        public static String getApi2022020952Url() {
            return baseUrl + "/api/2022020952";
        }

        public static String getApi2023082201Url() {
            // Like the other numbered getters, it has no named alias and reads baseUrl fresh on
            // each call.
            return baseUrl + "/api/2023082201";
        }

        public static String getApi2023020603Url() {
            return baseUrl + "/api/2023020603";
        }

        public static String getApi2022111102Url() {
            return baseUrl + "/api/2022111102";
        }

        public static String getApi2022110701Url() {
            return baseUrl + "/api/2022110701";
        }

        public static String getApi2023020604Url() {
            return baseUrl + "/api/2023020604";
        }

        public static String getApi2022020953Url() {
            return baseUrl + "/api/2022020953";
        }

        public static String getApi2022041801Url() {
            return baseUrl + "/api/2022041801";
        }

        public static String getApi2022051099Url() {
            return baseUrl + "/api/2022051099";
        }

        public static String getApi2022020954Url() {
            return baseUrl + "/api/2022020954";
        }

        public static String getApi2022032263Url() {
            return baseUrl + "/api/2022032263";
        }

        public static String getApi2022030274Url() {
            return baseUrl + "/api/2022030274";
        }

        public static String getApi2022030276Url() {
            return baseUrl + "/api/2022030276";
        }

        public static String getApi2022031502Url() {
            return baseUrl + "/api/2022031502";
        }

        public static String getApi2022011355Url() {
            return baseUrl + "/api/2022011355";
        }

        public static String getApi2022062801Url() {
            return baseUrl + "/api/2022062801";
        }

        public static String getApi2022030272Url() {
            return baseUrl + "/api/2022030272";
        }

        public static String getApi2022032101Url() {
            return baseUrl + "/api/2022032101";
        }

        public static String getApi2022030277Url() {
            return baseUrl + "/api/2022030277";
        }

        public static String getApi2022030271Url() {
            return baseUrl + "/api/2022030271";
        }

        public static String getApi2022030275Url() {
            return baseUrl + "/api/2022030275";
        }

        public static String getApi2021113005Url() {
            return baseUrl + "/api/2021113005";
        }

        public static String getApi2023020605Url() {
            return baseUrl + "/api/2023020605";
        }

        public static String getApi2022033002Url() {
            return baseUrl + "/api/2022033002";
        }

        public static String getApi2022041971Url() {
            return baseUrl + "/api/2022041971";
        }

        public static String getApi2023020701Url() {
            return baseUrl + "/api/2023020701";
        }

        public static String getApi2022030351Url() {
            return baseUrl + "/api/2022030351";
        }

        public static String getApi2021113006Url() {
            return baseUrl + "/api/2021113006";
        }

        public static String getApi2022011356Url() {
            return baseUrl + "/api/2022011356";
        }

        public static String getApi2022030278Url() {
            return baseUrl + "/api/2022030278";
        }

        public static String getApi2021113003Url() {
            return baseUrl + "/api/2021113003";
        }

        public static String getApi2023020602Url() {
            return baseUrl + "/api/2023020602";
        }

        public static String getApi2022032261Url() {
            return baseUrl + "/api/2022032261";
        }

        /**
         * Also returned by getDeleteTargetUrl, so both names always give the same string.
         */
        public static String getApi2022052501Url() {
            return baseUrl + "/api/2022052501";
        }

        public static String getApi2023020601Url() {
            return baseUrl + "/api/2023020601";
        }

        public static String getApi2022042652Url() {
            return baseUrl + "/api/2022042652";
        }

        public static String getApi2022030161Url() {
            return baseUrl + "/api/2022030161";
        }

        public static String getApi2022032262Url() {
            return baseUrl + "/api/2022032262";
        }

        public static String getApi2022033005Url() {
            return baseUrl + "/api/2022033005";
        }

        public static String getApi2022011751Url() {
            return baseUrl + "/api/2022011751";
        }

        public static String getApi2022052702Url() {
            return baseUrl + "/api/2022052702";
        }

        public static String getApi2022070502Url() {
            return baseUrl + "/api/2022070502";
        }

        public static String getApi2022032100Url() {
            return baseUrl + "/api/2022032100";
        }

        public static String getApi2022062105Url() {
            return baseUrl + "/api/2022062105";
        }

        /**
         * Also returned by getWallpaperTypesUrl, so a change here moves that named call too.
         */
        public static String getApi2022070501Url() {
            return baseUrl + "/api/2022070501";
        }

        public static String getApi2022032103Url() {
            return baseUrl + "/api/2022032103";
        }

        public static String getApi2022062104Url() {
            return baseUrl + "/api/2022062104";
        }

        public static String getApi2022032104Url() {
            return baseUrl + "/api/2022032104";
        }

        public static String getApi2022032102Url() {
            return baseUrl + "/api/2022032102";
        }

        public static String getApi2022062103Url() {
            return baseUrl + "/api/2022062103";
        }

        public static String getApi2022030273Url() {
            return baseUrl + "/api/2022030273";
        }

        public static String getApi2022040601Url() {
            return baseUrl + "/api/2022040601";
        }

        public static String getApi2022031061Url() {
            return baseUrl + "/api/2022031061";
        }

        public static String getApi2022040602Url() {
            return baseUrl + "/api/2022040602";
        }

        public static String getApi2022031062Url() {
            return baseUrl + "/api/2022031062";
        }

        /**
         * Also returned by getGlassTypeUrl.
         */
        public static String getApi2022121301Url() {
            return baseUrl + "/api/2022121301";
        }

        public static String getApi2022052603Url() {
            return baseUrl + "/api/2022052603";
        }

        public static String getApi2022121302Url() {
            return baseUrl + "/api/2022121302";
        }

        public static String getApi2022033004Url() {
            return baseUrl + "/api/2022033004";
        }

        public static String getApi2022033001Url() {
            return baseUrl + "/api/2022033001";
        }

        public static String getApi2022032155Url() {
            return baseUrl + "/api/2022032155";
        }

        public static String getApi2022070701Url() {
            return baseUrl + "/api/2022070701";
        }

        // Named calls. Where a numbered path above serves the same call (same params and reply)
        // the name points to it; the others have paths of their own in the same style.
        public static String getGlassTypeUrl() {
            // Delegating instead of repeating the string keeps this name in step with
            // getApi2022121301Url if that path changes.
            return getApi2022121301Url();
        }

        /**
         * Shares its path with getApi2022042651Url.
         */
        public static String getAttentionGameListUrl() {
            return getApi2022042651Url();
        }

        /**
         * Shares its path with getApi2022070501Url.
         */
        public static String getWallpaperTypesUrl() {
            return getApi2022070501Url();
        }

        /**
         * Shares its path with getApi2022042653Url and is itself reached from
         * ServerUrls.getGameRankingUrl.
         */
        public static String getGameRankingUrl() {
            return getApi2022042653Url();
        }

        /**
         * Shares its path with getApi2022052501Url.
         */
        public static String getDeleteTargetUrl() {
            return getApi2022052501Url();
        }

        /**
         * Shares its path with getApi2022052604Url.
         */
        public static String getCertificateDetailUrl() {
            return getApi2022052604Url();
        }

        /**
         * First of the named calls with a literal path. These don't go through any numbered
         * getter, so editing a numbered path never affects them.
         */
        public static String getTargetListUrl() {
            return baseUrl + "/api/2024112701";
        }

        /**
         * With base B this gives B/api/2024112702, and the other moment calls below use the same
         * prefix with their own numbers.
         */
        public static String getMomentListUrl() {
            return baseUrl + "/api/2024112702";
        }

        public static String getMomentLikeUrl() {
            return baseUrl + "/api/2024112703";
        }

        public static String getAtUserListUrl() {
            return baseUrl + "/api/2024112704";
        }

        public static String getMomentCreateUrl() {
            return baseUrl + "/api/2024112751";
        }

        public static String getLinkTargetListUrl() {
            return baseUrl + "/api/2024112705";
        }

        public static String getRelateTargetListUrl() {
            return baseUrl + "/api/2024112706";
        }

        public static String getSaveTagUrl() {
            return baseUrl + "/api/2024112707";
        }

        public static String getDeleteTagUrl() {
            return baseUrl + "/api/2024112708";
        }

        public static String getUploadRecordUrl() {
            return baseUrl + "/api/2024112709";
        }

        /**
         * Reached from ServerUrls.getGameRecordUploadUrl; the medal and water-ring getters below
         * are forwarded the same way.
         */
        public static String getGameRecordUploadUrl() {
            return baseUrl + "/api/2024112710";
        }

        public static String getMedalListUrl() {
            return baseUrl + "/api/2024112711";
        }

        public static String getWearMedalUrl() {
            return baseUrl + "/api/2024112712";
        }

        public static String getWaterRingInfoUrl() {
            return baseUrl + "/api/2024112713";
        }

        public static String getWaterRingSaveUrl() {
            return baseUrl + "/api/2024112714";
        }

        public static String getMomentBgSkinListUrl() {
            return baseUrl + "/api/2024112761";
        }

        /**
         * Gives B/api/2024112762 for base B, separate from the skin list at 2024112771.
         */
        public static String getTomatoSkinClassListUrl() {
            return baseUrl + "/api/2024112762";
        }

        public static String getStatementListUrl() {
            return baseUrl + "/api/2024112764";
        }

        public static String getTodoClassListUrl() {
            return baseUrl + "/api/2024112765";
        }

        public static String getTodoListUrl() {
            return baseUrl + "/api/2024112766";
        }

        public static String getTomatoSkinListUrl() {
            return baseUrl + "/api/2024112771";
        }

        public static String getUseTomatoSkinUrl() {
            return baseUrl + "/api/2024112772";
        }

        public static String getTomatoRecordListUrl() {
            return baseUrl + "/api/2024112773";
        }

        /**
         * Gives B/api/2024112781 for base B, and the comment, open, top and delete calls follow at
         * 82 to 86.
         */
        public static String getMomentDetailUrl() {
            return baseUrl + "/api/2024112781";
        }

        public static String getMomentCommentListUrl() {
            return baseUrl + "/api/2024112782";
        }

        public static String getMomentCommentUrl() {
            return baseUrl + "/api/2024112783";
        }

        public static String getMomentOpenUrl() {
            return baseUrl + "/api/2024112784";
        }

        public static String getMomentTopUrl() {
            return baseUrl + "/api/2024112785";
        }

        /**
         * Last of the named calls; like all the others, it reads baseUrl when it is called.
         */
        public static String getMomentDeleteUrl() {
            return baseUrl + "/api/2024112786";
        }
    }

    /**
     * A separate field from ApiUrls.baseUrl, though both start on the same host.
     * ServerUrls.setBaseUrl and applyEnvironment update both, while ApiUrls.setBaseUrl or
     * WebUrls.setUrl alone lets them drift apart.
     */
    public static class WebUrls {
        public static String url = "https://service.example";

        /**
         * Stores without any check and returns the value it stored; the setters of the holders
         * below work the same way.
         */
        public static String setUrl(String url) {
            WebUrls.url = url;
            return url;
        }

        /**
         * The bracketed tokens [USERID] and [TOKEN] are returned as literal text, and nothing here
         * fills them in. With host H the result is H/user?uid=[USERID]&token=[TOKEN]#/paperUp,
         * with the fragment after the query.
         */
        public static String getPaperUpUrl() {
            return url + "/user?uid=[USERID]&token=[TOKEN]#/paperUp";
        }
    }

    /**
     * Changed only by applyEnvironment or a direct setUrl call; ServerUrls.setBaseUrl leaves it
     * alone.
     */
    public static class PushUrls {
        public static String url = "https://notify.example";

        public static String setUrl(String url) {
            PushUrls.url = url;
            return url;
        }
    }

    /**
     * applyEnvironment writes the same value in both modes, which is also the initial value, so it
     * undoes any earlier setUrl call.
     */
    public static class LogUrls {
        public static String url = "https://report.example";

        public static String setUrl(String url) {
            LogUrls.url = url;
            return url;
        }
    }

    /**
     * Switched by applyEnvironment like the other groups, but ServerUrls has no override method
     * for it, so apart from that only a direct setUrl call changes it.
     */
    public static class HaoshiUrls {
        public static String url = "https://helper.example";

        public static String setUrl(String url) {
            HaoshiUrls.url = url;
            return url;
        }
    }

}
