/*
 * Runs one Retrofit call for a caller that is not a fragment and routes the reply. The caller's
 * getAPIB builds the Call for the apiCall key, and the body is parsed as a JSON object. A "status"
 * of "false" is handled here, by a sign-out or update dialog chosen by auth_code plus a toast of
 * the server's message, and reaches neither caller method. Any other parsed object goes to
 * SuccessCallBack. Having no network, a failed or non-2xx response, an empty body or a body that
 * won't parse each show a toast and pass the same message to ErrorCallBack.
 */
package com.rennoTec.app.Utils.Network;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.rennoTec.app.R;
import com.rennoTec.app.Utils.BaseApplication;
import com.rennoTec.app.Utils.CustomViews.Progress;
import com.rennoTec.app.Utils.Helper;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * MainFragment.NetworkAPICall for the classes that are not fragments: the callback builds the
 * request for apiCall and gets its reply, and the status and auth codes are handled the same way.
 */
public class NetworkCall {

    /**
     * getAPIB is called once for each NetworkAPICall, on the calling thread, and only when
     * connected. The other two methods run from Retrofit's callbacks, which arrive on the main
     * thread on Android.
     */
    public interface MyNetworkCallBack {
        Call<String> getAPIB(String apiType, APIInterface service);

        /**
         * A JSONException thrown here is caught below and turned into ErrorCallBack with the
         * parsing message.
         */
        void SuccessCallBack(JSONObject jsonObject, String apiCall) throws JSONException;

        void ErrorCallBack(String message, String apiCall);
    }

    /**
     * One dialog serves every call made through this instance, so calls that overlap share it.
     */
    public Progress mprogress;
    private final MyNetworkCallBack callBack;
    private final Context context;

    public NetworkCall(MyNetworkCallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
        mprogress = new Progress(context);
        mprogress.setCancelable(false);
    }

    /**
     * When showprogress is true, the dialog is shown before the request and dismissed in both
     * onResponse and onFailure.
     */
    public void NetworkAPICall(final String apiCall, final boolean showprogress) {
        Log.e(context.getClass().getSimpleName(), "++++++++++++++++" + apiCall);
        APIInterface service = BaseApplication.getRetrofitInstance().create(APIInterface.class);
        // Offline, no request is sent; the toast and ErrorCallBack happen before this method
        // returns.
        if (Helper.isConnected(context)) {
            if (showprogress) {
                mprogress.show();
            }
            Call<String> call = callBack.getAPIB(apiCall, service);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (showprogress) {
                        mprogress.dismiss();
                    }
                    // A non-2xx status or a null body takes the API error path, not the parsing
                    // one.
                    if (response.body() != null && response.isSuccessful()) {
                        String jsonString = response.body();
                        try {
                            if (jsonString != null && !jsonString.isEmpty()) {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                // optString gives "" for a missing key and converts a JSON boolean
                                // false to "false", so both forms match.
                                if (jsonObject.optString("status").equals("false")) {
                                    // "100100" signs the user out, and "100101" or "100102" shows
                                    // the update dialog. Any other code only gets the toast below.
                                    switch (jsonObject.optString("auth_code")) {
                                        case "100100":
                                            Helper.SignOutUser(context);
                                            break;
                                        case "100101":
                                        case "100102":
                                            Helper.getVersionUpdateDialog(context);
                                            break;
                                        default:
                                            break;
                                    }
                                    // The message toast is skipped for one endpoint only, the
                                    // course spent-time update. apiCall must equal that full URL
                                    // exactly for the toast to be skipped.
                                    if (!apiCall.equals("http://203.0.113.10/index.php/data_model/courses/course/update_course_spent_time")) {
                                        Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    callBack.SuccessCallBack(jsonObject, apiCall);
                                }
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.jsonparsing_error_message), Toast.LENGTH_SHORT).show();
                                callBack.ErrorCallBack(context.getResources().getString(R.string.jsonparsing_error_message), apiCall);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, context.getResources().getString(R.string.jsonparsing_error_message), Toast.LENGTH_SHORT).show();
                            callBack.ErrorCallBack(context.getResources().getString(R.string.jsonparsing_error_message), apiCall);
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.exception_api_error_message), Toast.LENGTH_SHORT).show();
                        callBack.ErrorCallBack(context.getResources().getString(R.string.exception_api_error_message), apiCall);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (showprogress) {
                        mprogress.dismiss();
                    }
                    Toast.makeText(context, context.getResources().getString(R.string.exception_api_error_message), Toast.LENGTH_SHORT).show();
                    callBack.ErrorCallBack(context.getResources().getString(R.string.exception_api_error_message), apiCall);
                }
            });
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.internet_error_message), Toast.LENGTH_SHORT).show();
            callBack.ErrorCallBack(context.getResources().getString(R.string.internet_error_message), apiCall);
        }
    }
}
