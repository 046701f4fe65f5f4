/*
 * Shows the first level of a suggested-video or test listing inside SuggestedVideoActivity.
 * getInstance packs id, type and title into the fragment arguments. onViewCreated reads them back,
 * binds the views and picks an adapter from data the host activity already holds, so the host must
 * have loaded that data before this view is created. onResume pushes the title to the host
 * toolbar.
 */
package com.rennoTec.app.TestVideoCommon.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.Adapter.ExamPrepLayer1Adapter;
import com.rennoTec.app.TestVideoCommon.SuggestedVideoActivity;

public class ExamPrepLayer1 extends Fragment
{

    RelativeLayout parentLL;
    RecyclerView examPrepLayerRV;

    public String contentType;
    SuggestedVideoLayer2Pojo examPrepItem;
    private String id;

    ExamPrepLayer1Adapter examPrepLayer1Adapter;
    Activity activity;
    public String title;
    TextView titleExamPrep;

    /**
     * The argument keys must match the ones read in getBundleArgument. The type value is later
     * compared, ignoring case, against "video" or "test".
     */
    public static ExamPrepLayer1 getInstance(String id, String type, String title)
    {
        ExamPrepLayer1 examPrepLayer1 = new ExamPrepLayer1();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("type", type); // For Video/Test
        args.putString("title", title);
        examPrepLayer1.setArguments(args);
        return examPrepLayer1;
    }

    /**
     * Caches the host activity once; setAdapter, initView, InitLayer1ListAdapter and onResume all
     * use this field instead of calling getActivity again.
     */
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: setAdapter reads the contentType set by getBundleArgument and the
        // RecyclerView bound by initView.
        getBundleArgument();
        initView(view);
        setAdapter();

    }

    private void getBundleArgument()
    {
        if (getArguments() != null)
        {
            id = getArguments().getString("id");
            contentType = getArguments().getString("type");
            title = getArguments().getString("title");
        }

    }

    private void initView(View view)
    {

        titleExamPrep = view.findViewById(R.id.titleExamPrep);
        parentLL = view.findViewById(R.id.parentLL);
        examPrepLayerRV = view.findViewById(R.id.examPrepLayerRV);
        examPrepLayerRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

    }

    private void setAdapter()
    {

        // contentType is the receiver of equalsIgnoreCase here, so the type argument must be set.
        // When neither branch matches, for example a null host list or a type other than video or
        // test, the RecyclerView gets no adapter.
        if (activity instanceof SuggestedVideoActivity && ((SuggestedVideoActivity) activity).suggestedVideoLayer1Pojo != null && contentType.equalsIgnoreCase("video"))
        {
            ((SuggestedVideoActivity) activity).suggestedVideoLayer2Pojo = null;
            // The host's layer-2 cache was cleared just above, so an ExamPrepLayer2 opened with a
            // valid id fetches fresh data instead of reusing an earlier result.
            InitLayer1ListAdapter(((SuggestedVideoActivity) activity).suggestedVideoLayer1Pojo);
        } else if (activity instanceof SuggestedVideoActivity && ((SuggestedVideoActivity) activity).testPojoList != null && contentType.equalsIgnoreCase("test"))
        {
            examPrepLayer1Adapter = new ExamPrepLayer1Adapter(activity, ((SuggestedVideoActivity) activity).testPojoList, ExamPrepLayer1.this, contentType);
            examPrepLayerRV.setAdapter(examPrepLayer1Adapter);
        }

    }

    /**
     * Reveals parentLL only if it is GONE, then installs an adapter that is also handed this
     * fragment.
     */
    private void InitLayer1ListAdapter(SuggestedVideoLayer2Pojo layer2Pojo)
    {
        if (parentLL.getVisibility() == View.GONE)
            parentLL.setVisibility(View.VISIBLE);
        examPrepLayer1Adapter = new ExamPrepLayer1Adapter(activity, layer2Pojo, ExamPrepLayer1.this, contentType);
        examPrepLayerRV.setAdapter(examPrepLayer1Adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        return inflater.inflate(R.layout.fragment_exam_prep_layer1, container, false);
    }

    /**
     * Runs on every resume, including a return from the back stack, so the toolbar shows this
     * level's title again.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (activity instanceof SuggestedVideoActivity)
        {
            ((SuggestedVideoActivity) activity).setToolbarTitle(title, View.VISIBLE);
        }
    }
}
