/*
 * Declares the Retrofit HTTP endpoints for version check, mobile number update, cart and ordering,
 * order history, tickets and ratings, product details and images, service requests and delivery.
 * Retrofit turns each method into a request once a proxy is built from one of the ApiClient
 * instances, and the relative paths resolve against that instance's base URL. Form methods send
 * every map entry as a url-encoded field, and @Body methods send the object as JSON through the
 * Gson converter. A Call does nothing until it is executed or enqueued, while the Observable
 * variant starts its request on subscription.
 */
package com.talbezo.customer.web_service.retrofit;

import io.reactivex.Observable;

import com.talbezo.customer.model.add_to_cart.AddToCartResponse;
import com.talbezo.customer.model.cart.CartResponse;
import com.talbezo.customer.model.deliver.DeliverRequest;
import com.talbezo.customer.model.deliver.DeliverResponse;
import com.talbezo.customer.model.executive.ExecutiveDataResponse;
import com.talbezo.customer.model.images.ImageResponse;
import com.talbezo.customer.model.images.image_request.ImageRequest;
import com.talbezo.customer.model.job_feedback.JobFeedbackTypeResponse;
import com.talbezo.customer.model.my_orders.MyOrderResponse;
import com.talbezo.customer.model.order_details.OrderDetailsResponse;
import com.talbezo.customer.model.product_details.ProductDetailsRequest;
import com.talbezo.customer.model.product_details.ProductDetailsResponse;
import com.talbezo.customer.model.service.ServiceRequest;
import com.talbezo.customer.model.service.ServiceResponse;
import com.talbezo.customer.model.ticket.TicketListResponse;
import com.talbezo.customer.model.version_check.VersionCheckResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    // ############################ version check ##################

    @GET("adminpanel/customerApi/version")
    Call<VersionCheckResponse> getLatestVersion();

    // ########################## login ############################


    @GET("webservice/updateCustomer?")
    Call<CartResponse> putMobileNo(@Query("customerID") String customerID,
                                   @Query("verified_mobile") String verified_mobile,
                                   @Query("country_code") String country_code);


    // ######################## cart #############################


    @FormUrlEncoded
    @POST("api/service-sales/add/cart")
    Call<AddToCartResponse> postAddToCart(@FieldMap Map<String, String> map);

    /**
     * Map keys go out unchanged as form field names, so they must match what the server expects. A
     * null map, key or value makes Retrofit throw while building the request.
     */
    @FormUrlEncoded
    @POST("api/service-sales/display/cart")
    Call<CartResponse> postGetCart(@FieldMap Map<String, String> map);

    /**
     * Returns AddToCartResponse like the add call, not CartResponse, so callers read the result
     * with that type.
     */
    @FormUrlEncoded
    @POST("api/service-sales/place/order")
    Call<AddToCartResponse> postPlaceOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/service-sales/delete/cart")
    Call<CartResponse> postDeleteProduct(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/service-sales/update/cart")
    Call<CartResponse> postUpdateQuantity(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/service-sales/add/remarks")
    Call<CartResponse> postUpdateRemarks(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/service-sales/update/cart-remarks-quantity")
    Call<CartResponse> postUpdateQtyAndRemarks(@FieldMap Map<String, String> map);

    /**
     * Parses the reply as a JSON array of executives instead of a wrapper object, so an object
     * body would fail Gson conversion.
     */
    @FormUrlEncoded
    @POST("api/service-sales/get/company-executive")
    Call<List<ExecutiveDataResponse>> postExecutiveList(@FieldMap Map<String, String> map);


    // ########################## orders ############################

    @FormUrlEncoded
    @POST("api/service-sales/get/order")
    Call<MyOrderResponse> postMyOrders(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/service-sales/get/order-details")
    Call<OrderDetailsResponse> postMyOrderDetails(@FieldMap Map<String, String> map);


    // ########################## ticket ############################

    @FormUrlEncoded
    @POST("get/tickets")
    Call<TicketListResponse> postTicketList(@FieldMap Map<String, String> map);

    /**
     * Only this rating endpoint returns feedback types; the add and reopen endpoints below all
     * reply with CartResponse.
     */
    @FormUrlEncoded
    @POST("rating/feedback")
    Call<JobFeedbackTypeResponse> postFeedBackList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("rating/add")
    Call<CartResponse> postJobFeedBack(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("rating/app/add")
    Call<CartResponse> postApplicationFeedBack(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("rating/wig/add")
    Call<CartResponse> postCustomerFeedBack(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("reopen/feedback")
    Call<CartResponse> postReOpenTicket(@FieldMap Map<String, String> map);

    // ########################## product details ############################

    @POST("fetch-product-details/")
    Call<ProductDetailsResponse> postProductDetails(@Body ProductDetailsRequest productDetailsRequest);

    /**
     * Uses a different path from postImagesRx even though both take ImageRequest and return
     * ImageResponse, so switching between them changes the server endpoint called.
     */
    @POST("fetch-bulk-product-details/")
    Call<ImageResponse> postImages(@Body ImageRequest imageRequest);

    /**
     * Needs the RxJava2 call adapter registered in ApiClient; without it Retrofit rejects this
     * Observable return type when the method is first used.
     */
    @POST("fetch-bulk-product-details-sales-integration/")
    Observable<ImageResponse> postImagesRx(@Body ImageRequest imageRequest);


    // ########################## service ############################

    @POST("adminpanel/customerApi/customerRequestedDetails")
    Call<ServiceResponse> postCollection(@Body ServiceRequest serviceRequest);

    // ########################## deliver ############################

    @POST("adminpanel/customerApi/deliveryToEndCustomer")
    Call<DeliverResponse> postDeliver(@Body DeliverRequest deliverRequest);


}
