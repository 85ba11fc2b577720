/*
 * Robolectric tests for the discovery web page hosted in a fragment, and for its article detail
 * screen. They drive both the way the page would: through the JavaScript interface registered as
 * "android" and through the WebViewClient callbacks. Checks read the WebView shadow's last loaded
 * URL and reload count. Calls back into the page arrive as javascript: URLs whose single argument
 * is base64, which argument decodes. Covered are opening an article and reloading on return, the
 * detail page's offer, share and back actions, injecting user info and promotions once the
 * nickname is known, and the error view with its retry.
 */
package com.selrelor.eziclean.jsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.HomeScreens.until;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.robot.util.AppDataManager;

import com.selrelor.eziclean.R;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.jivesoftware.smack.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    /** The discovery page the stand-in serves. */
    private static final String PAGE = "https://s3.standin.test/discovery/index.html";
    /**
     * The article URL the page asks to open; the detail screen must load exactly this one.
     */
    private static final String ARTICLE = "https://s3.standin.test/promotions/p3.html";

    /**
     * Signs in and stores the page URL before the fragment is created, so the fragment loads that
     * address; commitNow attaches the fragment synchronously, so its view exists when this
     * returns.
     */
    private static DiscoveryFragment hosted() {
        SignedIn.signIn();
        AppDataManager.getInstance().putString("discovery_page_url", PAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoveryFragment fragment = new DiscoveryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String lastUrl(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The base64 argument of a javascript: call, decoded. */
    private static String argument(String call) {
        // Takes the text between the first "('" and the last "')"; the +2 skips the two opening
        // delimiter characters.
        String encoded = call.substring(call.indexOf("('") + 2, call.lastIndexOf("')"));
        // The decoded bytes are read as UTF-8.
        return new String(Base64.decode(encoded), StandardCharsets.UTF_8);
    }

    /** The page's own request, as the WebView reports a failed load. */
    private static class PageRequest implements WebResourceRequest {
        public Uri getUrl() {
            return Uri.parse(PAGE);
        }

        public boolean isForMainFrame() {
            // Main frame by default; a test overrides this to false to report the failure of a
            // subresource instead.
            return true;
        }

        public boolean isRedirect() {
            return false;
        }

        public boolean hasGesture() {
            return false;
        }

        public String getMethod() {
            return "GET";
        }

        public Map<String, String> getRequestHeaders() {
            return Collections.emptyMap();
        }
    }

    @Test
    public void articleOpensInTheDetailScreenAndThePageReloadsOnReturn() {
        DiscoveryFragment fragment = hosted();
        WebView web = fragment.getView().findViewById(R.id.discovery_web_view);
        // The fragment must load the stored page URL as soon as it is attached.
        assertEquals(PAGE, lastUrl(web));

        ((DiscoveryFragment.AndroidAndJSInterface) shadowOf(web).getJavascriptInterface("android")).Click_To_Article(ARTICLE);
        Activity host = fragment.getActivity();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(DiscoveryDetailActivity.class.getName(), open.getComponent().getClassName());
        DiscoveryDetailActivity detail = Robolectric.buildActivity(DiscoveryDetailActivity.class, open).setup().get();
        // The detail screen takes the article URL from the started intent and loads it into its
        // own WebView.
        assertEquals(ARTICLE, lastUrl(detail.findViewById(R.id.webview_discovery_detail)));

        // A result with RESULT_CANCELED and no data is enough to make the fragment reload its page
        // exactly once.
        shadowOf(host).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void detailPageOpensOffersSharesAndGoesBack() {
        // The detail screen reads its URL from the intent_str extra.
        Intent open = new Intent().putExtra("intent_str", ARTICLE);
        DiscoveryDetailActivity detail = Robolectric.buildActivity(DiscoveryDetailActivity.class, open).setup().get();
        DiscoveryDetailActivity.AndroidAndJSInterface page = (DiscoveryDetailActivity.AndroidAndJSInterface)
                shadowOf((WebView) detail.findViewById(R.id.webview_discovery_detail)).getJavascriptInterface("android");

        // the browser address wins over the app address; an empty offer is ignored
        page.On_Click_To_Info("{\"Url_Info\":{\"App_Url\":\"https://s3.standin.test/app/p3\",\"Browser_Url\":\"https://s3.standin.test/shop/p3\"}}");
        // This second call, with both addresses empty, must start nothing, so the next started
        // intent is still the first call's.
        page.On_Click_To_Info("{\"Url_Info\":{\"App_Url\":\"\",\"Browser_Url\":\"\"}}");
        Intent offer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, offer.getAction());
        assertEquals("https://s3.standin.test/shop/p3", offer.getDataString());

        page.Click_To_Share(ARTICLE);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the share intent, whose EXTRA_TEXT must be the shared URL.
        assertEquals(ARTICLE, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // No further intent, which confirms the empty offer started nothing.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        page.back_to_discovery();
        // back_to_discovery must finish the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void userInfoAndPromotionsReachThePageOnceTheNicknameIsKnown() {
        DiscoveryFragment fragment = hosted();
        WebView web = fragment.getView().findViewById(R.id.discovery_web_view);
        View badge = new View(fragment.getActivity());
        badge.setVisibility(View.GONE);
        // The badge starts hidden, so its becoming visible shows the promotions were applied.
        fragment.setViewHasNews(badge);

        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        // A finished load alone injects nothing: the last URL is still the page itself.
        assertEquals(PAGE, lastUrl(web));
        fragment.onAdminNickName("Demo");
        // The nickname arriving triggers the user-info call; its decoded argument must carry the
        // nickname and the signed-in account.
        String userInfo = argument(lastUrl(web));
        assertTrue(userInfo, userInfo.contains("\"Nick_Name\":\"Demo\"") && userInfo.contains("\"User_Account\":\"" + SignedIn.ACCOUNT + "\""));

        // Promotions arrive later from background work, so this waits for the setNewMessageList
        // call.
        until(() -> lastUrl(web).startsWith("javascript:setNewMessageList("));
        String promotions = argument(lastUrl(web));
        // p3 must arrive unread, and with it the badge must show.
        assertTrue(promotions, promotions.contains("\"Promotion_Id\":\"p3\"") && promotions.contains("\"Read_Status\":false"));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void aLoadErrorShowsTheErrorViewAndItsTapRetries() {
        DiscoveryFragment fragment = hosted();
        WebView web = fragment.getView().findViewById(R.id.discovery_web_view);
        View error = fragment.getView().findViewById(R.id.card_error_view);
        // Connection refused, reported with the platform's ERROR_CONNECT code.
        WebResourceError refused = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        };
        // a failed image or favicon leaves the loaded page shown
        shadowOf(web).getWebViewClient().onReceivedError(web, new PageRequest() {
            @Override
            public boolean isForMainFrame() {
                return false;
            }
        }, refused);
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        // A failure that is not for the main frame does not switch views, so after the load
        // finishes the page stays shown.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // The same error on the main-frame request, followed by the load finishing, must swap in
        // the error view and hide the WebView.
        shadowOf(web).getWebViewClient().onReceivedError(web, new PageRequest(), refused);
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        // Tapping the error view hides it and reloads once; the WebView reappears only when that
        // reload finishes.
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
