/*
 * Shows a course's title and price, taken from the host SuggestedVideoActivity, and drives a
 * two-step purchase. Pay sends the initialize call; its pre_transaction_id opens the payment
 * gateway screen, and a PAID result with a transaction id sends the complete call, which marks the
 * course bought and closes this screen. The endpoint URL string doubles as the apitype that
 * getAPIB and SuccessCallBack switch on, so all three places must use the same text.
 * preTransactionId must be set before the complete call is built.
 */
package com.rennoTec.app.Utils.Common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.SuggestedVideoActivity;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import stub.payment.PaymentGatewayActivity;

/**
 * The invoice of the course SuggestedVideoActivity shows: its title and price, and Pay, which starts
 * a transaction on the server, takes the payment through the gateway and, once paid, completes it.
 */
public class CourseInvoice extends MainFragment
{
    /**
     * Request code of the gateway screen; onActivityResult ignores any other code.
     */
    public static final int PAYMENT_REQUEST_CODE = 4001;

    private SuggestedVideoActivity course;
    /**
     * preTransactionId comes from the initialize reply and postTransactionId from the gateway
     * result; both go into the complete call.
     */
    private String preTransactionId, postTransactionId;

    public static CourseInvoice getInstance(String contentType, int position)
    {
        CourseInvoice fragment = new CourseInvoice();
        Bundle args = new Bundle();
        args.putString("content_type", contentType);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_course_invoice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a SuggestedVideoActivity, or this cast throws ClassCastException.
        course = (SuggestedVideoActivity) activity;
        ((TextView) view.findViewById(R.id.courseTitleTV)).setText(course.title);
        ((TextView) view.findViewById(R.id.coursePriceTV)).setText(getString(R.string.rs) + course.courseSP);
        view.findViewById(R.id.payBTN).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NetworkAPICall("http://203.0.113.10/index.php/data_model/courses/Course/initialize_course_transaction", true);
            }
        });
    }

    @Override
    public Call<String> getAPIB(String apitype, APIInterface service)
    {
        // An apitype not listed here yields a null call.
        Call<String> call = null;
        String userId = SharedPreference.getInstance().getLoggedInUser().getId();
        switch (apitype)
        {
            case "http://203.0.113.10/index.php/data_model/courses/Course/initialize_course_transaction":
                call = service.initializeCoursePayment(userId, course.id, "0", "0", "0", course.courseSP, "gateway");
                break;
            case "http://203.0.113.10/index.php/data_model/courses/Course/complete_course_transaction":
                call = service.getCompleteCoursePayment(userId, course.id, preTransactionId, postTransactionId);
                break;
        }
        return call;
    }

    @Override
    public void SuccessCallBack(JSONObject jsonobject, String apitype) throws JSONException
    {
        switch (apitype)
        {
            case "http://203.0.113.10/index.php/data_model/courses/Course/initialize_course_transaction":
                // A reply without data or pre_transaction_id throws JSONException before the
                // gateway opens.
                preTransactionId = jsonobject.getJSONObject("data").getString("pre_transaction_id");
                // The gateway is started from the activity, so this fragment's onActivityResult
                // sees the result only if the activity passes it on.
                activity.startActivityForResult(PaymentGatewayActivity.newIntent(activity, preTransactionId, course.courseSP), PAYMENT_REQUEST_CODE);
                break;
            case "http://203.0.113.10/index.php/data_model/courses/Course/complete_course_transaction":
                // Setting isPurchased on the shared activity lets the course screen treat the
                // course as bought.
                course.isPurchased = "1";
                Toast.makeText(activity, jsonobject.optString("message"), Toast.LENGTH_SHORT).show();
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void ErrorCallBack(String jsonstring, String apitype)
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode != PAYMENT_REQUEST_CODE)
            return;
        // A cancel, missing data or any status other than PAID shows the failure toast and sends
        // nothing to the server.
        if (resultCode == Activity.RESULT_OK && data != null && "PAID".equals(data.getStringExtra(PaymentGatewayActivity.STATUS)))
        {
            postTransactionId = data.getStringExtra(PaymentGatewayActivity.TRANSACTION_ID);
            NetworkAPICall("http://203.0.113.10/index.php/data_model/courses/Course/complete_course_transaction", true);
        } else
            Toast.makeText(activity, R.string.payment_failed, Toast.LENGTH_SHORT).show();
    }
}
