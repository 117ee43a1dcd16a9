/*
 * Declares a Retrofit endpoint that posts a user id and token and returns an UpdateTokenResponse.
 */
package com.zenvitia.android.vipcollectionpoint.util;

import com.zenvitia.android.vipcollectionpoint.beans.UpdateTokenResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    /**
     * Retrofit needs FormUrlEncoded for the Field parameters to be sent as a form body.
     */
    @FormUrlEncoded
    @POST("Registration/UpdateToken")
    Call<UpdateTokenResponse> updateToken(@Field("UserId") String userId,@Field("Token") String token);
}
