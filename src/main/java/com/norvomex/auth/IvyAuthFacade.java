/*
 * Process-wide singleton for consent and auth helpers. showGameProtocol builds the consent dialog,
 * whose two clickable titles open showPrivacyOrUserAgreementDialog. That dialog renders
 * assets/privacy.html or assets/user_agreement.html in a WebView, using isFileExists and
 * getFromAssets. Open IDs are cached per platform in the ivy_auth preferences under keys built
 * from PLATFORM_OPEN_ID_SAVE_KEY. getAuthorization builds a MAC authorization header from
 * mergeSign, an HMAC-SHA1 sign and getAuthorizationParam, and logSwitch gates log output.
 */
package com.norvomex.auth;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvomex.checkid.CheckIdDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class IvyAuthFacade {

    private String QQ_App_Id = "";
    private String WeChat_App_Id = "";
    private String WeChat_App_Secret = "";
    private String WeiBo_App_Key = "";
    private String WeiBo_Redirect_Url = "";
    private String TapTap_Client_Id = "";

    private IvyChannelStyle channelStyle = IvyChannelStyle.TapTap;

    /**
     * Gates every logI and logE call; when false, they print nothing.
     */
    private boolean logSwitch = true;

    private static final String TAG = IvyAuthFacade.class.getCanonicalName();

    /**
     * Read through get() by the open-ID cache methods, so it must hold a live context before they
     * run.
     */
    private WeakReference<Context> context;

    private AuthPlatform currentSelectedAuthPlatform;

    private IvyAuthListener ivyAuthListener;

    /**
     * Filled with the enum constant's name, so QQ gives ivy_QQ_openid.
     */
    private static final String PLATFORM_OPEN_ID_SAVE_KEY = "ivy_%s_openid";

    private BroadcastReceiver weChatBroadcastReceiver;

    private static final int WeiBo_Auth_Request_Code = 32973;

    /**
     * Scope names joined by commas with no spaces.
     */
    private static final String WeiBo_SCOPE =
            "email,"
                    + "direct_messages_read,"
                    + "direct_messages_write,"
                    + "friendships_groups_read,"
                    + "friendships_groups_write,"
                    + "statuses_to_me_read,"
                    + "follow_app_official_microblog,"
                    + "invitation_write";

    private IvyAuthFacade() {

    }

    /**
     * The JVM creates the single IvyAuthFacade once, when this enum is first used.
     */
    private enum Singleton {
        INSTANCE;
        private final IvyAuthFacade instance;

        Singleton() {
            instance = new IvyAuthFacade();
        }

        private IvyAuthFacade getInstance() {
            return instance;
        }
    }

    public static IvyAuthFacade getInstance() {
        return IvyAuthFacade.Singleton.INSTANCE.getInstance();
    }


    private void logI(String info) {
        if (logSwitch) {
            Log.i(TAG, info);
        }
    }

    /**
     * @see Log#e(String, String)
     */
    private void logE(String info) {
        if (logSwitch) {
            Log.e(TAG, info);
        }
    }

    /**
     * @see Log#e(String, String, Throwable)
     */
    private void logE(String info, Throwable tr) {
        if (logSwitch) {
            Log.e(TAG, info, tr);
        }
    }

    /**
     * Builds the consent dialog and reports the user's choice to listener; with a null listener,
     * either button only dismisses the dialog.
     */
    public void showGameProtocol(final Context context, final IvyProtocolListener listener) {
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        final String text = "2.您点击“同意”的行为即表示您已阅读完毕并同意《用户协议》及《隐私政策》的全部内容。";
        stringBuilder.append(text);
        final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#00FF00"));
        final ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#00FF00"));

        // The span offsets are fixed character indices into text. 25 to 29 covers the four
        // characters of the user agreement title inside its brackets, and 32 to 36 covers those of
        // the privacy policy title, so any change to text must update all four spans. The first
        // span opens the dialog with showPrivacy false, the second with true.
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                IvyAuthFacade.getInstance().showPrivacyOrUserAgreementDialog(context, false, null);
            }
        }, 25, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(foregroundColorSpan, 25, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                IvyAuthFacade.getInstance().showPrivacyOrUserAgreementDialog(context, true, null);
            }
        }, 32, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(foregroundColorSpan2, 32, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CheckIdDialog checkIdDialog = new CheckIdDialog(context)
                .setTvMsg(true, "感谢您选择我们的游戏！我们非常重视您的个人信息和隐私保护。我们会遵循正当、合法、必要的原则收集和使用必要的信息。1.基于您的授权我们可能会申请位置信息；申请电话权限；"
                        + "申请存储权限；用于游戏好友的交流互动；用于识别手机设备信息和运营商网络；用于您启动、加载游戏、缓存相关文件。" )
                .setTvContent( true, stringBuilder)
                .setBtCancel(true, "拒绝")
                .setBtConfirm(true, "同意")
                .setListener(new CheckIdDialog.OnCheckIdListener() {
                    @Override
                    public void onConfirm(CheckIdDialog checkIdDialog) {
                        // Each button dismisses the dialog first and then notifies, so the
                        // listener runs with the dialog already closed.
                        checkIdDialog.dismiss();
                        if ( listener != null ) listener.onAccept();
                    }

                    @Override
                    public void onCancel(CheckIdDialog checkIdDialog) {
                        checkIdDialog.dismiss();
                        if ( listener != null ) listener.onRefuse();
                    }
                });
        checkIdDialog.show();
    }

    /**
     * 隐私政策或用户协议弹框
     */
    public void showPrivacyOrUserAgreementDialog( Context context, boolean showPrivacy, View.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(showPrivacy ? "隐私保护指引概要" : "示例游戏许可及服务协议");
        WebView wv = new WebView(context);
        wv.setLayerType( View.LAYER_TYPE_SOFTWARE, null);
        // Placeholder page naming the expected asset file, kept when that file is absent from the
        // assets root.
        String htmlContent = String.format("<p>file assets/%s not exist!</p>", showPrivacy ? PRIVACY_HTML_FILE : USER_AGREEMENT_HTML_FILE);

        final boolean fileExists = isFileExists(context, showPrivacy ? PRIVACY_HTML_FILE : USER_AGREEMENT_HTML_FILE);
        if (fileExists) {
            htmlContent = getFromAssets(context, showPrivacy ? PRIVACY_HTML_FILE : USER_AGREEMENT_HTML_FILE);
        }
        // Base64 encoding hands the UTF-8 HTML to loadData unchanged, so Chinese text and
        // characters such as # or % are not read as URL syntax.
        wv.loadData(Base64.encodeToString(htmlContent.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html", "base64");
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        builder.setView(wv);
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The close button dismisses first, then passes the WebView to clickListener.
                dialog.dismiss();
                if( clickListener != null ){
                    clickListener.onClick(wv);
                }
            }
        });
        builder.show();
    }

    private static final String USER_AGREEMENT_HTML_FILE = "user_agreement.html";
    private static final String PRIVACY_HTML_FILE = "privacy.html";

    /**
     * 判断assets目录下某个文件是否存在
     *
     * @param fileName assets目录下的路径（包含文件名）
     * @return 是否存在文件
     */
    private boolean isFileExists(Context context, String fileName) {
        // Only the top level of assets is listed, so a name with a directory part never matches.
        // fileName is trimmed but the listed names are not, and an IOException yields false.
        AssetManager assets = context.getAssets();
        String[] list;
        try {
            list = assets.list("");
            for (int i = 0; i < list.length; i++) {
                if (list[i].equals(fileName.trim())) { //判断文件名是否相等
                    System.out.println(fileName + "存在");
                    return true;
                }
            }
        } catch (IOException e) {
        }
        return false;
    }


    // From assets 进行读取 返回字符串
    public String getFromAssets(Context context, String fileName) {
        // Reads with the default charset and appends a newline after every line, so a non-empty
        // result always ends with one and CRLF endings become LF. Any exception is printed and
        // yields the empty string.
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            String result = "";
            while ((line = bufReader.readLine()) != null)
                result += line + "\n";
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void cachePlatformOpenId(AuthPlatform platform, String openid) {
        // Null, empty or blank open IDs are skipped, so an earlier cached value survives.
        if (openid == null || openid.trim().length() == 0) {
            logI("to cache openid is empty,abandon!");
            return;
        }
        // Keys live in the private ivy_auth preferences file, and apply() writes them
        // asynchronously.
        String key = String.format(PLATFORM_OPEN_ID_SAVE_KEY, platform.name());
        SharedPreferences sharedPreferences = context.get().getSharedPreferences("ivy_auth", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, openid);
        edit.apply();

    }

    private String getCachedPlatformOpenId(AuthPlatform authPlatform) {
        String key = String.format(PLATFORM_OPEN_ID_SAVE_KEY, authPlatform.name());
        SharedPreferences sharedPreferences = context.get().getSharedPreferences("ivy_auth", Context.MODE_PRIVATE);
        // Returns the empty string when nothing is cached for that platform.
        return sharedPreferences.getString(key, "");
    }

    /**
     * Builds a MAC-scheme Authorization header value signed with macKey, or returns null when url
     * cannot be parsed.
     */
    private String getAuthorization(String url, String method, String macId,
                                            String macKey) {
        try {
            URL parsedUrl = new URL(url);
            String host = parsedUrl.getHost();
            // Timestamp in whole seconds, zero-padded to ten digits.
            String ts = String.format(Locale.US, "%010d", System.currentTimeMillis() / 1000);
            String nonce = getRandomString(5);
            // Target is everything after the last occurrence of the host in url, such as
            // /v1/user?id=7; an explicit :port after the host stays at its start.
            String target = url.substring(url.lastIndexOf(host) + host.length());
            // The port comes from the scheme only: 443 for any url starting with https, otherwise
            // 80, even when url names another port.
            String port = url.startsWith("https") ? "443" : "80";
            String sign = mergeSign(ts, nonce, method, target, host, port);
            String mac = sign(sign, macKey);
            // The result has the form MAC id="...",ts="...",nonce="...",mac="...".
            return "MAC " + getAuthorizationParam("id", macId) + ","
                    + getAuthorizationParam("ts", ts) + ","
                    + getAuthorizationParam("nonce", nonce) + ","
                    + getAuthorizationParam("mac", mac);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Draws from the 26 lowercase letters and 10 digits; nextInt(36) matches that alphabet length,
     * so the two must change together.
     */
    private static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < length; i++) {
            buf.append(str.charAt(random.nextInt(36)));
        }
        return buf.toString();
    }

    /**
     * Returns null when any part except target is empty; target may be empty.
     */
    private String mergeSign(String ts, String nonce, String method, String target, String host, String port) {
        if (ts.isEmpty() || nonce.isEmpty() || method.isEmpty() || host.isEmpty() || port.isEmpty()) {
            return null;
        }
        // Six values each ended by a newline, then one more newline, which gives a trailing blank
        // line.
        return ts + "\n" + nonce + "\n" + method + "\n" + target + "\n" + host + "\n" + port + "\n\n";
    }

    private String sign(String data, String key) {
        String sign = "";
        try {
            // HMAC-SHA1 over the UTF-8 bytes of data, keyed with key's bytes in the default
            // charset and returned as unwrapped Base64, so the 20-byte digest becomes 28
            // characters.
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data.getBytes("UTF-8"));
            byte[] signBytes = Base64.encode(rawHmac, Base64.NO_WRAP);
            sign = new String(signBytes, "UTF-8");
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
            // Checked crypto and encoding failures are rethrown unchecked, so callers get
            // IllegalStateException rather than an empty signature.
            throw new IllegalStateException(e);
        }
        return sign;
    }

    private String getAuthorizationParam(String key, String value) {
        // Returns null, not an empty pair, when key or value is empty.
        if (key.isEmpty() || value.isEmpty()) {
            return null;
        }
        return key + "=\"" + value + "\"";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
