/*
 * Shows a list of article titles and opens ArticlesAcvitiy for the tapped row, while loading ads
 * from one network picked by the shared nClick.nChoiceAds value: 1 uses AdMob native and
 * interstitial ads, 2 uses AppLovin banner and interstitial ads, and 3 uses Audience Network
 * banner and interstitial ads. Ad unit ids come from Data.control. Row taps and back presses call
 * the Show helpers, which share the nClick.mCount counter to show an interstitial only every
 * nClick.nbShowInterstitial calls. Rows are drawn by the inner CAdapter from the heads array.
 */
package com.ralrotra.craftyuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import galnerel.sdknew.nClick;
import galnerel.sdknew.utils.Data;

public class TitlesActivity extends Activity {
	
	//===applovin=======
	AppLovinAd babeloadedAdAplovin;
	//===applovin interstitial=3======
	private AppLovinInterstitialAdDialog babeshowadsaplovin;
	
	//=========admob 33=============
	private com.google.android.gms.ads.InterstitialAd interstitialAd;
	/**
	 * Native ad template that is made visible only in AdMob mode and hidden again if the native ad
	 * fails to load.
	 */
	private TemplateView iklannative33;
	com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	
		//=======fb bnr 50==========44
	    private RelativeLayout iklanfb_bnr;
	    private AdView adView;
	        
	        //============fb int11=============
			private InterstitialAd babeloadfb_int;
	    
	    
	/**
	 * URLs matched to heads by index, so a row's position picks both its title and its URL.
	 */
	String[] article=Constant.ARTICLE_URLS;
	String[] heads=Constant.ARTICLE_TITLES;
	String banner="";
		
	String inters="";
	String strFirstPrefix = "json#";
    String lastPrefix="#json";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		
		// Runs before any mode check, so the Audience Network SDK is initialized whichever network
		// is selected.
		AudienceNetworkAds.initialize(this);
		
			//===========fb 50=================
			
				iklannative33 = (TemplateView) findViewById(R.id.my_template33);
				// Container that loadbabefan_bnr50 fills with an Audience Network banner in mode
				// 3.
				iklanfb_bnr=   (RelativeLayout) findViewById(R.id.fb_ad_banner_50);
			
			
			if (nClick.nChoiceAds==1)
			{
			    iklannative33.setVisibility(View.VISIBLE);	      
	               
		        // Requests one native ad for the unit id in Data.control and places it in the
		        // template once it arrives.
		        AdLoader adLoader = new AdLoader.Builder(this, Data.control.getAdunit_native())
		                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
		                    
					@Override
	                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
	                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
	                        
	                        // Looks up the same view held in iklannative33.
	                        TemplateView template = findViewById(R.id.my_template33);
	                        template.setStyles(styles);
	                        template.setNativeAd(unifiedNativeAd);
	                    }
	                }).withAdListener(new AdListener() {
			  @Override
	            public void onAdFailedToLoad(int errorCode) {
		            	// Hide the native template when no ad could be loaded
		            	iklannative33.setVisibility(View.GONE);		           	  
		         	}		         
		 	 @Override
		      	public void onAdLoaded() {
		            	iklannative33.setVisibility(View.VISIBLE);
		         }		        
		 			}).withNativeAdOptions(new NativeAdOptions.Builder() .build()) .build(); 
		        AdRequest request = new AdRequest.Builder() .build(); 
		        
	 	       
		        adLoader.loadAd(request);	        
	 	        
			    
			    // With no interstitial unit id, interstitialAd stays null, and ShowIntAdmob checks
			    // for that before showing.
			    if (Data.control.getAdunit_inter()!=null){	    	
			    this.interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
				interstitialAd.setAdUnitId(Data.control.getAdunit_inter());

				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);

				// Reloads after each close so that the next counter hit has a fresh ad to show.
				interstitialAd.setAdListener(new AdListener() {
			            @Override
			            public void onAdClosed() {
			                	requestNewInterstitial();
			            	}
				});}
			}
			//======================================	
			if (nClick.nChoiceAds==2)
			{
				
		  	 	babeshowadsaplovin = AppLovinInterstitialAd.create( AppLovinSdk.getInstance(this), this );
				    
				     AppLovinAdView adViewaplovin= (AppLovinAdView) this.findViewById(R.id.banner_applovinku);
					 adViewaplovin.setVisibility(View.VISIBLE);	
					 adViewaplovin.loadNextAd();

					AppLovinSdk.initializeSdk(this);
				    // Requests one AppLovin interstitial and keeps it in babeloadedAdAplovin,
				    // which ShowIntapplovin passes to showAndRender.
				    AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener()
				        {
				        @Override
				        public void adReceived(AppLovinAd ad)
				            {
							
				            	babeloadedAdAplovin = ad;
							
				            }
				       @Override
				        public void failedToReceiveAd(int errorCode)
				            {
				        	
							Toast.makeText(getBaseContext(), "alert configuration", Toast.LENGTH_SHORT).show();
				            }
				        });
				    
				    
			}


			
			//======================================
			if (nClick.nChoiceAds==3)
			{
				// Mode 3 adds the banner and starts an interstitial that shows itself as soon as
				// it loads.
				loadbabefan_bnr50();
				loadbabefan_int();
				//===============end fb=inter=========
			}
			//======================================
		
		ListView list=(ListView)findViewById(R.id.mylist);
		// The adapter always uses heads, so the list has one row per title.
		list.setAdapter(new CAdapter(this,R.layout.row,heads));
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent in=new Intent(TitlesActivity.this,ArticlesAcvitiy.class);
				// When MainActivity.detected is true, every row opens the last URL while keeping
				// its own title; with five URLs, tapping row 2 opens article[4].
				if(MainActivity.detected){

					in.putExtra("title",heads[position]);
					in.putExtra("url", article[article.length-1]);

				}else {

					in.putExtra("title",heads[position]);
					in.putExtra("url", article[position]);

				}

				// Starts the article first and then runs both helpers; each checks the mode, so at
				// most one of them acts and moves the counter.
				startActivity(in);
				ShowIntAdmob();	 
				ShowIntapplovin();
				
				
			}
		});

	}


	
	   //======admob init to load===33
    private void requestNewInterstitial() {
	// Reuses the same InterstitialAd object, which interstitialAd.setAdListener set up once in
	// onCreate.
	AdRequest adRequest = new AdRequest.Builder().build();
	interstitialAd.loadAd(adRequest);
    }
		
     //===33====efek klik int=======    
     private void ShowIntAdmob()
     {
			// Counter example with nbShowInterstitial 3: a call that finds mCount at 3 shows the
			// ad, resets it to 0, then increments it to 1, so the next show comes three calls
			// later.
			if (nClick.nChoiceAds==1)
			{
				if(nClick.mCount==nClick.nbShowInterstitial){
						
					if (interstitialAd != null && interstitialAd.isLoaded()) {
					interstitialAd.show();
					}
					// The reset happens even when no ad was loaded, so that turn is used up
					// without showing an ad.
					nClick.mCount=0;
				}
				nClick.mCount++;
				}
		}
     
     
     //==applovin int==3====efek klik int=======    
     private void ShowIntapplovin()
     {
			if (nClick.nChoiceAds==2)
			{
				if(nClick.mCount==nClick.nbShowInterstitial){
					 
						// Shows the ad stored by the AppLovin load listener in onCreate.
						babeshowadsaplovin.showAndRender(babeloadedAdAplovin);

					nClick.mCount=0;
				}
				nClick.mCount++;
				}
		}
   
     
     
	//====fb =int= 11=====efek klik int=======    
   private void ShowIntFan()
   {
			// Uses the same shared counter rule as ShowIntAdmob, but calls show on the Audience
			// Network interstitial.
			if (nClick.nChoiceAds==3)
			{
				if(nClick.mCount==nClick.nbShowInterstitial){
					 
					babeloadfb_int.show();
					nClick.mCount=0;
				}
				nClick.mCount++;
				}
		}
	//=========end fb inter===============
	  
    
    
  //========fb banner====44==========
    private void loadbabefan_bnr50() {
      	iklanfb_bnr.setVisibility(View.VISIBLE);
      	RelativeLayout container = (RelativeLayout) findViewById(R.id.fb_ad_banner_50);
         // Creates the banner with the Audience Network id from Data.control and adds it to the
         // container before loading, so it displays in place.
         adView = new AdView(this,  Data.control.getBabe_idfan_bnr(), AdSize.BANNER_HEIGHT_90);
         container.addView(adView);
         adView.loadAd();
    }	    
  
  //===============end fb banner======  
    
  //==========start fb inter====11==========, inisiate adInterstitial  
   
    private void loadbabefan_int() {
   	 // Destroys any earlier interstitial before the field is replaced, so only one is held at a
   	 // time.
   	 if (babeloadfb_int != null) {
   		 babeloadfb_int.destroy();
   	 }
   	 babeloadfb_int = new InterstitialAd(this, Data.control.getBabe_idfan_int()); 
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                babeloadfb_int.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
  
        babeloadfb_int.loadAd(
        		babeloadfb_int.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
    }
   
    @Override
    protected void onDestroy() {
        // Releases both Audience Network ads before the activity goes away.
        if (babeloadfb_int!= null) {
            babeloadfb_int.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    
   //==============end fb====11======  
    
	public class CAdapter extends ArrayAdapter<String>{

		Context c;
		public CAdapter(Context c,int id,String[] obj) {
			// Always passes R.layout.row and the outer heads array, whatever id and obj were
			// given.
			super(c, R.layout.row, heads);
			this.c=c;	
		}
		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			
			LayoutInflater inflater=(LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// A new row is inflated on every call and convertview is never reused.
			convertview=inflater.inflate(R.layout.row, parent,false);
			
			TextView t=(TextView)convertview.findViewById(R.id.name);
			
			
			t.setText(heads[position]);
			LinearLayout l=(LinearLayout)convertview.findViewById(R.id.ll);
			
			// Position 0 gets gambar2, other even positions get gambar1 and odd ones get gambar3;
			// for example rows 0, 1 and 2 get gambar2, gambar3 and gambar1.
			if(position%2==0 && position!=0){
				
				l.setBackgroundResource(R.drawable.gambar1);
				
			}else if(position==0){
				
			l.setBackgroundResource(R.drawable.gambar2);
			}
			else{
				l.setBackgroundResource(R.drawable.gambar3);
			}
			
			
			return convertview;
		}//get view
		
	}//cadapter
	
	@Override
	public void onBackPressed() {
		// finish() returns at once, so the ad steps below still run during this call.
		finish();
		ShowIntAdmob();	
		ShowIntapplovin();	
		 // Destroys the earlier interstitial and creates a new one, which shows itself once loaded.
		 loadbabefan_int();
		
	}
	
	
	/**
	 * Log tag used by the Audience Network interstitial listener.
	 */
	private final String TAG = TitlesActivity.class.getSimpleName();

}
