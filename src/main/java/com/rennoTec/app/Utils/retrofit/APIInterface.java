/*
 * Declares the app's server calls as a Retrofit service, one method per request, which Retrofit
 * turns into ready-to-run Call objects. Most methods post form-encoded fields to a fixed absolute
 * URL in their annotation; three take the full URL as a @Url argument at call time instead. Every
 * method returns Call<String>, so the raw response body comes back as text for the caller to
 * parse. Nothing here enforces an order between requests; callers decide when each is made.
 */
package com.rennoTec.app.Utils.retrofit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface APIInterface {

    //get States
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/user/Registration/get_states")
    Call<String> getState(@Field("country_id") String countryId);

    //get cities
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/user/Registration/get_cities")
    Call<String> getCity(@Field("state_id") String stateId);

    //get countries
    @GET("http://203.0.113.10/index.php/data_model/user/Registration/get_country")
    Call<String> getCountry();


    //User Registration.
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/user/registration")
    Call<String> userRegistration(@Field("name") String name,
                                  @Field("email") String email,
                                  @Field("password") String password,
                                  @Field("study_type") String studyType,
                                  @Field("mobile") String mobile,
                                  @Field("c_code") String cCode,
                                  @Field("country") String country,
                                  @Field("state") String state,
                                  @Field("city") String city,
                                  @Field("is_social") String isSocial,
                                  @Field("social_type") String socialType,
                                  @Field("social_tokken") String socialToken,
                                  @Field("device_type") String deviceType,
                                  @Field("device_tokken") String deviceToken,
                                  @Field("dams_tokken") String damsToken,
                                  @Field("profile_picture") String profilePicture,
                                  @Field("app_owner") String appOwner,
                                  @Field("location") String location,
                                  @Field("refer_code") String referCode);

    //Send OTP Authentication
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/user/mobile_auth/send_otp")
    Call<String> getOtp(@Field("mobile") String mobile,
                        @Field("c_code")String cCode,
                        @Field("email") String email);


    //login authentication
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/user/registration/login_authentication")
    Call<String> getLoginAuthentication(@Field("email") String email,
                                        @Field("password") String password,
                                        @Field("is_social") String isSocial,
                                        @Field("social_type") String socialType,
                                        @Field("social_tokken") String socialToken,
                                        @Field("device_type") String deviceType,
                                        @Field("device_tokken") String deviceToken);

    //get course landing data
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/courses/course/get_landing_page_data_exam")
    Call<String> getTestVideoLandingData(@Field("user_id") String userId,
                                         @Field("state") String state,
                                         @Field("course_type") String courseType,
                                         @Field("main_cat") String mainCat);

    //get user profile
    @GET("http://203.0.113.10/index.php/data_model/user/user_profile/user_profile_with_token")
    Call<String> getProfileToken();

    //Apply coupon code
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/courses/course/apply_coupon_code")
    Call<String> applyCouponCode(@Field("user_id") String userId,
                                 @Field("course_id") String courseId,
                                @Field("coupon_code") String couponCode);

    //generate check sum for payment
    @FormUrlEncoded
    @POST
    Call<String> generateCheckSum(@Url String url,
                                  @Field("MID") String mid,
                                  @Field("ORDER_ID") String orderId,
                                  @Field("INDUSTRY_TYPE_ID") String industryTypeId,
                                  @Field("CUST_ID") String custId,
                                  @Field("CHANNEL_ID") String channelId,
                                  @Field("TXN_AMOUNT") String txnAmount,
                                  @Field("WEBSITE") String website,
                                  @Field("CALLBACK_URL") String callbackUrl);


    //Get master hit data
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/fanwall/master_hit/content")
    Call<String> getMasterHitData(@Field("user_id") String userId);


    //send otp for change password
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/user/Mobile_auth/send_otp_for_change_password")
    Call<String> sendOtpForChngPWD(@Field("c_code") String cCode,
                                   @Field("mobile") String mobile);

    //update password
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/user/registration/update_password_via_otp")
    Call<String> updatePassword(@Field("c_code") String cCode,
                                @Field("otp") String otp,
                                @Field("mobile") String mobile,
                                @Field("password") String password);

    //video module layer data
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/courses/exam/get_video_data")
    Call<String> getVideoLayerData(@Field("user_id") String userId,
                                   @Field("id") String videoId,
                                   @Field("layer") String layer,
                                   @Field("subject_id") String subjectId);

    //test module layer data
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/courses/exam/get_test_data")
    Call<String> getTestSuggestedData(@Field("user_id") String userId,
                                      @Field("id") String id,
                                      @Field("layer") String layer);

    //Get user video time frames
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/courses/exam/get_video_timeframes")
    Call<String> getVideoBookmark(@Field("user_id") String user_id,
                                  @Field("video_id") String video_id);


    //streaming video url
    @GET
    Call<String> getStreamingVideoUrl(@Url String url);



    //test series complete test series data
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/courses/test_series/get_test_series_with_id")
    Call<String> getCompleteInfoTestSeries(@Field("user_id") String userId,
                                           @Field("test_series_id") String testSeriesId);


    //User update course time.
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/courses/course/update_course_spent_time")
    Call<String> putPlayerTime(@Field("course_id") String courseId,
                               @Field("user_id") String userId,
                               @Field("course_time_spent") String courseTimeSpent);

    //get user reward
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/user/user_reward/get_user_rewards")
    Call<String> getRewardPoints(@Field("user_id") String userId);

    //initialize course payment
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/courses/Course/initialize_course_transaction")
    Call<String> initializeCoursePayment(@Field("user_id") String userId,
                                         @Field("course_id") String courseId,
                                         @Field("points_rate") String pointsRate,
                                         @Field("tax") String tax,
                                         @Field("points_used") String pointsUsed,
                                         @Field("course_price") String coursePrice,
                                         @Field("pay_via") String payVia);

    //complete course payment
    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/courses/Course/complete_course_transaction")
    Call<String> getCompleteCoursePayment(@Field("user_id") String userId,
                                          @Field("course_id") String courseId,
                                          @Field("pre_transaction_id") String preTransactionId,
                                          @Field("post_transaction_id") String postTransactionId);


    //getting the final reponse
    @GET
    Call<String> finalTransactionForPaytm(@Url String url);

    //support team API

    @FormUrlEncoded
    @POST("http://203.0.113.10/index.php/data_model/user/user_queries/submit_query")
    Call<String> askQuestion(@Field("user_id") String userId,
                             @Field("title") String title,
                             @Field("description") String desc,
                             @Field("category") String category,
                             @Field("file") String file
                             );
}
