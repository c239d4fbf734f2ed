/*
 * Lazily builds and keeps one Retrofit proxy per backend interface, and all of them share a single
 * static OkHttpClient with a 10 MiB disk cache that rewrites Cache-Control headers according to
 * connectivity. Callers reach the singleton through getInstance and then ask for a service. Each
 * getter builds its Retrofit on first use with double-checked locking and returns the same proxy
 * after that. Three services parse through JsonConverterFactory, which turns a non-zero Code into
 * an ApiException. The two avatar download services add no converter factory, and the rest use the
 * stock Gson converter.
 */
package com.belsavex.ichoicebppro.api;

import com.belsavex.ichoicebppro.api.service.AvatarApi;
import com.belsavex.ichoicebppro.api.service.BasicDataApi;
import com.belsavex.ichoicebppro.api.service.FileDownloadApi;
import com.belsavex.ichoicebppro.api.service.SignUpApi;
import com.belsavex.ichoicebppro.api.service.UnitSystemApi;
import com.belsavex.ichoicebppro.api.service.UpdatePasswordApi;
import com.belsavex.ichoicebppro.api.service.UploadSyncApi;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.errors.ApiConfig;
import com.belsavex.ichoicebppro.errors.NetworkUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求工具类
 */
public class ApiServices {
    /**
     * Each service field stays null until its getter first runs, then holds that proxy for the
     * life of this instance.
     */
    private com.belsavex.ichoicebppro.api.service.AccessTokenApi accessTokenService;
    private SignUpApi signUpService;
    private BasicDataApi basicDataService;
    private com.belsavex.ichoicebppro.api.service.ResetPasswordApi resetPasswordService;
    private com.belsavex.ichoicebppro.api.service.UserProfileApi userProfileService;
    private FileDownloadApi avatarService;
    private FileDownloadApi defaultAvatarService;
    private AvatarApi avatarUploadService;
    private UnitSystemApi unitSystemService;
    private UpdatePasswordApi updatePasswordService;
    private UploadSyncApi uploadSyncService;
    private com.belsavex.ichoicebppro.api.service.DownloadSyncApi downloadSyncService;
    /**
     * Only the first five getters lock on this object. The avatar, unit-system, password-update
     * and sync getters lock on a Class object instead, so creations under different monitors can
     * run at the same time.
     */
    private final Object lock = new Object();

    /**
     * Static initialisers run when the class is first loaded, so HdfApplication.getInstance() must
     * already return the application by then, or the getCacheDir call throws.
     */
    private static File cacheDir = new File(HdfApplication.getInstance().getCacheDir(), "hdfCache");
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes caps the hdfCache directory, and OkHttp evicts older
     * entries beyond that size.
     */
    private static int cacheSize = 10 * 1024 * 1024;
    private static Cache cache = new Cache(cacheDir, cacheSize);

    /**
     * Forces cache-only reads while offline and stamps each response it sees with a Cache-Control
     * header that sets how long the cached copy may be reused.
     */
    private static final Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Offline, the request asks for the cached copy only. The response headers are
            // rewritten after it arrives.
            if (!NetworkUtils.isNetworkAvailable(HdfApplication.getInstance())) {
                // With FORCE_CACHE, OkHttp does not go to the network, and if nothing usable is
                // cached it answers with a 504 response rather than throwing.
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }
            Response response = chain.proceed(request);

            // Connectivity is checked a second time here, so if the state changed during the call,
            // the branch follows the state after the response arrived.
            if (NetworkUtils.isNetworkAvailable(HdfApplication.getInstance())) {
                // 60 * 2 = 120 seconds, so a stored response counts as fresh for two minutes.
                int maxAge = 60 * 2;//在线状态下，缓存有效时间
                String cacheControl = "public, max-age=" + maxAge;
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", cacheControl) //设置在线缓存
                        .build();

            } else {
                // 60 * 60 * 24 * 28 = 2,419,200 seconds, so a stale entry may still be served for
                // up to 28 days.
                int maxStale = 60 * 60 * 24 * 28;//离线状态下，缓存有效时间
                String cacheControl = "public, only-if-cached, max-stale=" + maxStale;
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", cacheControl) //设置离线缓存
                        .build();
            }
        }
    };
    /**
     * The same interceptor is registered twice. As a network interceptor it rewrites headers
     * before OkHttp stores the response in the cache. As an application interceptor it sets
     * FORCE_CACHE on the outgoing request and rewrites the headers the caller sees. A reply served
     * purely from cache never passes through the network interceptor.
     */
    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .addNetworkInterceptor(cacheInterceptor)
            .addInterceptor(cacheInterceptor)
            .cache(cache)
            .build();

    /**
     * The field is public and writable, so other code can replace it or set it to null, and
     * getInstance then builds a fresh instance on its next call.
     */
    public static ApiServices instance;


    /**
     * The first unsynchronised check skips the monitor once the instance exists. The second check
     * inside the class lock stops two threads that both saw null from creating two instances.
     */
    public static ApiServices getInstance() {
        if (instance == null) {
            synchronized (ApiServices.class) {
                if (instance == null)
                    instance = new ApiServices();
            }
        }
        return instance;
    }

    /**
     * Uses JsonConverterFactory, so any reply whose Code is not 0 reaches the subscriber as an
     * ApiException error instead of a parsed object.
     */
    public com.belsavex.ichoicebppro.api.service.AccessTokenApi getAccessTokenService() {

        if (accessTokenService == null) {
            synchronized (lock) {
                if (accessTokenService == null) {
                    // Every getter builds its own Retrofit around the shared httpClient, so all
                    // services share its connection pool, disk cache and interceptors.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(ApiConfig.baseUrl)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(httpClient)
                            .addConverterFactory(JsonConverterFactory.createDefault())
                            .build();
                    accessTokenService = retrofit.create(com.belsavex.ichoicebppro.api.service.AccessTokenApi.class);
                }
            }
        }
        return accessTokenService;
    }

    /**
     * GsonConverterFactory maps the body straight onto the declared type without looking at any
     * Code field, so any status in the body is left for the caller to read.
     */
    public SignUpApi getSignUpService() {
        if (signUpService == null) {
            synchronized (lock) {
                if (signUpService == null) {
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(ApiConfig.baseUrl)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    signUpService = retrofit.create(SignUpApi.class);
                }
            }
        }
        return signUpService;
    }

    public BasicDataApi getBasicDataService() {
        if (basicDataService == null) {
            synchronized (lock) {
                if (basicDataService == null) {
                    // Logs the upload URL whenever this service is created, which happens once per
                    // ApiServices instance.
                    com.belsavex.common.Logger.log("个人信息修改url:" + ApiConfig.baseUrl + "Account/UploadBasicData");
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(ApiConfig.baseUrl)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    basicDataService = retrofit.create(BasicDataApi.class);
                }
            }
        }
        return basicDataService;
    }
    public com.belsavex.ichoicebppro.api.service.ResetPasswordApi getResetPasswordService() {
        if (resetPasswordService == null) {
            synchronized (lock) {
                if (resetPasswordService == null) {
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(ApiConfig.baseUrl)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    resetPasswordService = retrofit.create(com.belsavex.ichoicebppro.api.service.ResetPasswordApi.class);
                }
            }
        }
        return resetPasswordService;
    }

    /**
     * Uses the same JSON converter as the access-token service, so a non-zero Code fails the call
     * with an ApiException.
     */
    public com.belsavex.ichoicebppro.api.service.UserProfileApi getUserProfileService() {
        if (userProfileService == null) {
            synchronized (lock) {
                if (userProfileService == null) {
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(ApiConfig.baseUrl)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(httpClient)
                            .addConverterFactory(JsonConverterFactory.createDefault())
                            .build();
                    userProfileService = retrofit.create(com.belsavex.ichoicebppro.api.service.UserProfileApi.class);
                }
            }
        }
        return userProfileService;
    }

    /**
     * No converter factory is added, so this service relies on Retrofit's built-in converters,
     * which handle raw ResponseBody results but no JSON models.
     */
    public FileDownloadApi getAvatarService() {
        if (avatarService == null) {
            // Both avatar download getters lock on FileDownloadApi.class, so they wait on each
            // other but not on the getters that lock on lock.
            synchronized (FileDownloadApi.class) {
                if (avatarService == null) {
                    Retrofit retrofit = new Retrofit.Builder()
                            .client(httpClient)
                            .baseUrl(ApiConfig.avatarUrl())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build();
                    avatarService = retrofit.create(FileDownloadApi.class);
                }
            }
        }
        return avatarService;
    }

    /**
     * Works the same as getAvatarService except for the base URL from
     * ApiConfig.defaultAvatarUrl(), which gives a second proxy of the same interface aimed at
     * another base URL.
     */
    public FileDownloadApi getDefaultAvatarService() {
        if (defaultAvatarService == null) {
            synchronized (FileDownloadApi.class) {
                if (defaultAvatarService == null) {

                    Retrofit retrofit = new Retrofit.Builder()
                            .client(httpClient)
                            .baseUrl(ApiConfig.defaultAvatarUrl())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build();
                    defaultAvatarService = retrofit.create(FileDownloadApi.class);
                }
            }
        }
        return defaultAvatarService;
    }

    /**
     * Parses through JsonConverterFactory. Retrofit keeps converter factories and call adapter
     * factories in separate lists, so adding the converter before the adapter has no effect on the
     * result.
     */
    public AvatarApi getAvatarUploadService() {
        if (avatarUploadService == null) {
            synchronized (AvatarApi.class) {
                if (avatarUploadService == null) {
                    Retrofit retrofit = new Retrofit.Builder()
                            .client(httpClient)
                            .baseUrl(ApiConfig.baseUrl)
                            .addConverterFactory(JsonConverterFactory.createDefault())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build();
                    avatarUploadService = retrofit.create(AvatarApi.class);
                }
            }
        }
        return avatarUploadService;
    }

    /**
     * Locks on its own interface class, so only concurrent calls to this getter wait on one
     * another.
     */
    public UnitSystemApi getUnitSystemService() {
        if (unitSystemService == null) {
            synchronized (UnitSystemApi.class) {
                if (unitSystemService == null) {
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(ApiConfig.baseUrl)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    unitSystemService = retrofit.create(UnitSystemApi.class);
                }
            }
        }
        return unitSystemService;
    }

    /**
     * Uses the Gson converter like sign-up, so a failure reported inside the body does not raise
     * an error here.
     */
    public UpdatePasswordApi getUpdatePasswordService() {
        if (updatePasswordService == null) {
            synchronized (UpdatePasswordApi.class) {
                if (updatePasswordService == null) {
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(ApiConfig.baseUrl)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    updatePasswordService = retrofit.create(UpdatePasswordApi.class);
                }
            }
        }
        return updatePasswordService;
    }
    /**
     * Upload sync uses the stock Gson converter, so replies map directly onto their models with no
     * Code check.
     */
    public UploadSyncApi getUploadSyncService() {
        if (uploadSyncService == null) {
            synchronized (UploadSyncApi.class) {
                if (uploadSyncService == null) {
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(ApiConfig.baseUrl)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    uploadSyncService = retrofit.create(UploadSyncApi.class);
                }
            }
        }
        return uploadSyncService;
    }
    /**
     * Download sync follows the same pattern, locking on its own interface class and using the
     * Gson converter.
     */
    public com.belsavex.ichoicebppro.api.service.DownloadSyncApi getDownloadSyncService() {
        if (downloadSyncService == null) {
            synchronized (com.belsavex.ichoicebppro.api.service.DownloadSyncApi.class) {
                if (downloadSyncService == null) {
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(ApiConfig.baseUrl)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    downloadSyncService = retrofit.create(com.belsavex.ichoicebppro.api.service.DownloadSyncApi.class);
                }
            }
        }
        return downloadSyncService;
    }
}
