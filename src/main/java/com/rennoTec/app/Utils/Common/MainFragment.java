/*
 * Base fragment that runs a network request chosen by a subclass and routes the reply back to it.
 * NetworkAPICall gets a Call from getAPIB, enqueues it, and on reply hands the parsed JSON to
 * SuccessCallBack or a message to ErrorCallBack, with a toast in most error cases. The activity
 * and the progress dialog are set up in onCreate and shared with every request, so onCreate must
 * run before NetworkAPICall.
 */
package com.rennoTec.app.Utils.Common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public abstract class MainFragment extends Fragment {
    public Activity activity;
    private Progress mprogress;

    /**
     * Gets each reply whose JSON has a status other than the string "false", including replies
     * with no status key, because optString returns an empty string then; a JSONException thrown
     * here is caught by the caller and reported as a parsing error.
     */
    public abstract void SuccessCallBack(JSONObject jsonObject, String apiCall) throws JSONException;

    /**
     * Gets the same localized message that was just shown as a toast: the no-internet, API-failure
     * or parsing message.
     */
    public abstract void ErrorCallBack(String message, String apiCall);

    /**
     * Maps the apiCall key passed to NetworkAPICall onto a Retrofit Call built from the given
     * service.
     */
    public abstract Call<String> getAPIB(String apiType, APIInterface service);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mprogress = new Progress(getActivity());
        mprogress.setCancelable(false);
        activity = getActivity();
    }


    /**
     * Reports through one callback per call: either ErrorCallBack runs right away when offline, or
     * exactly one of the callbacks runs later on reply or failure. Replies after the fragment has
     * left its activity are the exception, since they reach neither callback.
     */
    public void NetworkAPICall( final String apiCall,final boolean showprogress) {
        Log.e(activity.getLocalClassName(), "++++++++++++++++" + apiCall);
        APIInterface service = BaseApplication.getRetrofitInstance().create(APIInterface.class);
        if (Helper.isConnected(activity)) {
            if (showprogress) {
                mprogress.show();
            }
            Call<String> call = getAPIB(apiCall, service);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (showprogress) {
                        // The dialog is dismissed before the detach check, so it is closed even
                        // when the reply itself is dropped.
                        mprogress.dismiss();
                    }
                    // A reply that comes after the fragment left its activity is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.body() != null && response.isSuccessful()) {
                        String jsonString = response.body();
                        try {
                            if (jsonString != null && !jsonString.isEmpty()) {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                // A status of "false" never reaches either callback. The auth_code
                                // only chooses an extra action: sign-out for one code, the update
                                // dialog for two others.
                                if (jsonObject.optString("status").equals("false")) {
                                    switch (jsonObject.optString("auth_code")) {
                                        case "100100":
                                            onSessionExpired();
                                            break;
                                        case "100101":
                                        case "100102":
                                            Helper.getVersionUpdateDialog(activity);
                                            break;
                                        default: {

                                        }
                                    }
                                    // For this one endpoint the server message is not toasted.
                                    if (!apiCall.equals("http://203.0.113.10/index.php/data_model/courses/course/update_course_spent_time")) {
                                        Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    SuccessCallBack(jsonObject, apiCall);
                                }
                            } else {
                                // An empty body is treated the same as malformed JSON.
                                Toast.makeText(activity, getResources().getString(R.string.jsonparsing_error_message), Toast.LENGTH_SHORT).show();
                                ErrorCallBack(getResources().getString(R.string.jsonparsing_error_message), apiCall);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, getResources().getString(R.string.jsonparsing_error_message), Toast.LENGTH_SHORT).show();
                            ErrorCallBack(getResources().getString(R.string.jsonparsing_error_message), apiCall);
                        }
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.exception_api_error_message), Toast.LENGTH_SHORT).show();
                        ErrorCallBack(getResources().getString(R.string.exception_api_error_message), apiCall);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (showprogress) {
                        mprogress.dismiss();
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(activity, getResources().getString(R.string.exception_api_error_message), Toast.LENGTH_SHORT).show();
                    ErrorCallBack(getResources().getString(R.string.exception_api_error_message), apiCall);
                }
            });

        } else {
            // No request is sent when offline. ErrorCallBack runs synchronously, inside
            // NetworkAPICall.
            Toast.makeText(activity, getResources().getString(R.string.internet_error_message), Toast.LENGTH_SHORT).show();
            ErrorCallBack(getResources().getString(R.string.internet_error_message), apiCall);
        }
    }

    /**
     * Can be overridden to change how a session-expired auth_code is handled.
     */
    public void onSessionExpired() {
      Helper.SignOutUser(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog left open by a pending request so it does not outlive the fragment.
        if (mprogress.isShowing()) {
            mprogress.dismiss();
        }
    }
}
