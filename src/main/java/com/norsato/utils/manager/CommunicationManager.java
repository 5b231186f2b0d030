/*
 * Keeps one process-wide instance that holds a Context and exposes account operations as RxJava
 * Completables. Each Completable does no work until it is subscribed; on each subscription it
 * hands its emitter and arguments to the OAuthManager singleton, which is then responsible for
 * completing the emitter or signalling an error. Callers should create the instance through
 * createInstance or getInstance(Context) before using getInstance().
 */
package com.norsato.utils.manager;

import android.content.Context;

import com.norsato.utils.L;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class CommunicationManager {

    Context context;
    Retrofit mRetrofit;

    //singletons object
    private static CommunicationManager instance;

    /**
     * Logs the package name of the supplied context when the singleton is first built.
     */
    private CommunicationManager(Context context) {
        super();
        this.context = context;
        L.d(getClass(), context.getPackageName());
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static CommunicationManager createInstance(Context context){
        if(instance==null){
            instance = new CommunicationManager(context);
        }
        return instance;
    }

    /**
     * Returns null until createInstance or getInstance(Context) has run once.
     */
    public static CommunicationManager getInstance(){
        return instance;
    }

    public static CommunicationManager getInstance(Context context) {
        if(instance==null) {
            instance = new CommunicationManager(context);
        }
        return instance;
    }

    /**
     * Reports the network state as checked by the NetworkManager singleton, so that manager must
     * be usable at call time.
     */
    public boolean isConnectionEnabled() {
        return NetworkManager.getInstance().checkNetworkState();
    }

    /**
     * Each subscription triggers a fresh login call, so subscribing twice sends two logins.
     */
    public Completable loginCompletable(final String email, final String pass) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                OAuthManager.getInstance().login(emitter,email,pass);
            }
        });
    }



    /**
     * The request body is passed through unchanged for OAuthManager to send.
     */
    public Completable userExistCompletable(RequestBody obj) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                OAuthManager.getInstance().userExist(emitter,obj);
            }
        });
    }

    /**
     * All profile fields, including the file path and colour type, are forwarded in the same order
     * to OAuthManager.createAccount.
     */
    public Completable createAccountCompletable(final String email, final String pass, String gender,
                                                String name, String dob, String residentialcity,
                                                String livingenviron, String allergey,
                                                String medicine, String filePath, Integer colorType, String phoneNumber ,String referralCode) {

        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                    OAuthManager.getInstance().createAccount(emitter,email,pass,gender,name,dob,residentialcity,livingenviron,allergey,medicine,filePath,colorType,phoneNumber,referralCode);
            }
        });
    }

    /**
     * The client id and secret travel with the user fields to OAuthManager.signUpUser.
     */
    public Completable signUpUserCompletable(String countryCode, String firstName, String lastName, String dateOfBirth,
                                             String age,String pass,String gender, String email, String username,
                                             String clientId,String clientSecret, String referralCode) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                OAuthManager.getInstance().signUpUser(emitter,countryCode,firstName,lastName,dateOfBirth,age,pass,gender,email,username,clientId,clientSecret,referralCode);
            }
        });
    }

    /**
     * Same arguments as signUpUserCompletable plus the social id, routed to
     * OAuthManager.signUpSocialUser instead.
     */
    public Completable signUSSocialUserCompletable(String countryCode, String firstName, String lastName, String dateOfBirth,
                                             String age,String pass,String gender, String email, String username,
                                             String clientId,String clientSecret, String referralCode,String socialID) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                OAuthManager.getInstance().signUpSocialUser(emitter,countryCode,firstName,lastName,dateOfBirth,age,pass,gender,email,username,clientId,clientSecret,referralCode,socialID);
            }
        });
    }
}
