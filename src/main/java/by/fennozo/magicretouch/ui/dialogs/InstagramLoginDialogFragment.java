/*
 * Runs an Instagram sign-in in a web view and reports the signed-in user's id, or an error, to an
 * InstagramLoginListener. getViews loads the authorize URL built from string resources. When a
 * finished page carries an access token in its fragment, the token is appended to the users/self
 * URL and fetched with OkHttp on an AsyncTask. The reply is parsed with Gson, the listener is told
 * the id or the error, and the dialog dismisses in each case, so the listener must be set before
 * that reply arrives.
 */
package by.fennozo.magicretouch.ui.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import by.fennozo.magicretouch.R;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class InstagramLoginDialogFragment extends BaseDialogFragment {
    private String redirectUrl;
    private String requestUrl;
    // The API's address is a setting, so runs can point it at a server of their own.
    private String apiUrl = System.getProperty("magicretouch.instagram", "https://api.instagram.com");
    /**
     * Built once from apiUrl. The access token is appended at the end, so this URL must keep
     * ending in "access_token=".
     */
    private String getUserDataUrl = apiUrl + "/v1/users/self/?access_token=";

    private ProgressBar progressBar;
    private WebView webView;
    private InstagramLoginListener instagramLoginListener;

    @Override
    protected View getViews(LayoutInflater inflater, ViewGroup container) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_instagram_login, null, false);
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progress);

        // Order matters here: the views must be found before setProgress, and setUrls must fill
        // requestUrl before setWebView loads it.
        setProgress(false);
        setUrls(view.getContext());
        setWebView();

        return view;
    }

    /**
     * Shows exactly one of the web view and the spinner.
     */
    private void setProgress(boolean active) {
        webView.setVisibility(!active ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    private void setUrls(Context context) {
        redirectUrl = context.getResources().getString(R.string.instagram_redirect_url);

        // Asks for the implicit flow (response_type=token), so the token comes back in the URL
        // fragment rather than as a code. The redirect address is inserted as written in the
        // resource, without URL encoding.
        requestUrl = apiUrl + "/oauth/authorize/?" +
                "client_id=" + context.getResources().getString(R.string.instagram_client_id) +
                "&redirect_uri=" + redirectUrl +
                "&response_type=token";
    }

    public void setInstagramLoginListener(InstagramLoginListener instagramLoginListener) {
        this.instagramLoginListener = instagramLoginListener;
    }

    private void setWebView() {
        // The sign-in pages need JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(requestUrl);
        webView.setWebViewClient(new InstagramWebViewClient());
    }

    /**
     * One-shot task: it shows the spinner, fetches the user data URL it was given off the main
     * thread, and reports the outcome on the main thread.
     */
    private class RequestInstagramAPI extends AsyncTask<Void, String, String> {

        private String getUserDataUrlWithToken;

        public RequestInstagramAPI(String url) {
            getUserDataUrlWithToken = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String responseString = null;

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(getUserDataUrlWithToken)
                    .build();

            try {
                // A reply with a body is returned as text whatever its HTTP status. An IOException
                // leaves responseString null.
                Response response = client.newCall(request).execute();

                if (response.body() != null) {
                    responseString = response.body().string();
                }
                // Otherwise null is returned, and onPostExecute reports the error and dismisses on
                // the main thread.
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    Gson gson = new Gson();
                    // Gson fills only the fields named data and id, so any other members of the
                    // reply are ignored.
                    InstagramDataResponseModel dataResponseModel = gson.fromJson(result, InstagramDataResponseModel.class);
                    // JSON without a data object (an error reply) reports the error.
                    if (dataResponseModel != null && dataResponseModel.data != null) {
                        instagramLoginListener.onInstagramUserIdReceived(dataResponseModel.data.id);
                        dismiss();
                    } else {
                        instagramLoginListener.onInstagramUserIdError();
                        dismiss();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    instagramLoginListener.onInstagramUserIdError();
                    dismiss();
                }
            } else {
                instagramLoginListener.onInstagramUserIdError();
                dismiss();
            }
        }
    }

    /**
     * Shape of the users/self reply as Gson reads it: a data object holding the user's id.
     */
    public class InstagramDataResponseModel {
        public class Data {
            private String id;

            public Data(String id) {
                this.id = id;
            }
        }

        private Data data;

        public InstagramDataResponseModel(Data data) {
            this.data = data;
        }
    }

    public class InstagramWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.d("shouldOverrideUrlLoading. url = " + withoutToken(url));

            // Navigation to any URL beginning with the redirect address is blocked and closes the
            // dialog.
            if (url.startsWith(redirectUrl)) {
                dismiss();
                return true;
            }

            // Any other URL loads in the web view as usual.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Timber.d("onPageFinished. url = " + withoutToken(url));

            super.onPageFinished(view, url);

            // Only pages carrying a token start the user-data request.
            if (url.contains("access_token=")) {
                Uri uri = Uri.parse(url);
                String accessToken = uri.getEncodedFragment();
                if (accessToken != null) {
                    // Keeps what follows the last "=", so a fragment "access_token=abc" gives
                    // "abc".
                    accessToken = accessToken.substring(accessToken.lastIndexOf("=") + 1);
                    runUserDataAsyncTask(accessToken);
                }
            }
        }

        // Cuts the access token off a URL so it never reaches the log
        private String withoutToken(String url) {
            int index = url.indexOf("access_token=");
            // For example, "cb#access_token=abc" is logged as "cb#".
            return index < 0 ? url : url.substring(0, index);
        }

        private void runUserDataAsyncTask(String accessToken) {
            // An AsyncTask has to be executed on the main thread, so its start is posted to the
            // main looper.
            new Handler(Looper.getMainLooper())
                    .post(() -> new RequestInstagramAPI(getUserDataUrl + accessToken)
                            .execute());
        }
    }

    public interface InstagramLoginListener {
        void onInstagramUserIdReceived(String id);

        void onInstagramUserIdError();
    }
}
