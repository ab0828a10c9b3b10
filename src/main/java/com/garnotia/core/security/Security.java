/*
 * Gathers device, version, network and signing checks together with server traffic: building
 * signed request URLs, registering a license, running remote commands and downloading a
 * replacement database file. Request URLs carry a SHA-1 signature over the app name, page,
 * edition, device ID, license and user credentials. Replies are accepted only when their metadata
 * field equals an MD5 over a similar set of values computed locally. The device ID from getUDID
 * feeds URL signing, reply checking and generateKey, whose output can drive the symmetric file
 * cipher. licenseRegister and execAPICommand share the static register_error_msg, which callers
 * read through getRegisterErrorMsg after a failed call.
 */
package com.garnotia.core.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ProgressBar;

import com.garnotia.core.R;
import com.garnotia.core.database.Database;
import com.garnotia.core.database.DatabaseSettings;
import com.garnotia.core.dataupdate.FormDataUpdate;
import com.garnotia.core.settings.Settings;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to do some security checkings.
 */

public class Security {
  private static final String TAG_CLASS_NAME = Security.class.getSimpleName();
  
  /**
   * Subject DN of the default debug certificate created by the Android build tools; a signing
   * certificate with exactly this subject marks a debug-signed build.
   */
  private static final X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");

  /**
   * Parses each signing certificate of the installed package and returns true as soon as one has
   * the debug subject DN. If the package lookup or certificate parsing throws, the exception is
   * swallowed and the result is false, so a failure reads the same as a release signature.
   */
  public static boolean appIsDebugKeySigned(Context c) {
    boolean debuggable = false;
    try {
      PackageInfo pinfo;
      pinfo = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
      Signature signatures[] = pinfo.signatures;
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      for (int i = 0; i < signatures.length; i++) {
        ByteArrayInputStream stream = new ByteArrayInputStream(signatures[i].toByteArray());
        X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
        Log.d(TAG_CLASS_NAME, "--appIsDebugKeySigned(): DN=" + cert.getSubjectX500Principal().getName());
        // Assigned on every pass, so without the break a later non-debug certificate would
        // overwrite an earlier match.
        debuggable = cert.getSubjectX500Principal().equals(DEBUG_DN);
        if (debuggable)
          break;
      }
    } catch (PackageManager.NameNotFoundException | CertificateException e) {
    }
    return debuggable;
  }
  
  /**
   * Uses the active network only; with none (null info) the result is false, and a link that is
   * still connecting already counts as online.
   */
  public static boolean isOnline(Context c) {
    boolean ret = false;
    ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getActiveNetworkInfo();
    if (info != null)
      ret = info.isConnectedOrConnecting();
    return ret;
  }
  
  /**
   * True when the installed versionCode is greater than the one last stored by setNewAppVersion:
   * stored 41 with installed 42 gives true, while 42 with 42 gives false. Any exception leaves the
   * default true, so a failed lookup is treated as a new version.
   */
  public static boolean isNewAppVersion(Context c) {
    boolean result = true;
    try {
      PackageInfo packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
      Settings settings = Settings.getInstance(c);
      result = packageInfo.versionCode > settings.getLastAppVersion() ? true : false;
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * Stores the installed versionCode as the last seen version, after which isNewAppVersion reports
   * false until the versionCode goes up. Failures are ignored and leave the stored value
   * unchanged.
   */
  public static void setNewAppVersion(Context c) {
    try {
      PackageInfo packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
      Settings settings = Settings.getInstance(c);
      settings.setLastAppVersion(packageInfo.versionCode);
    } catch (Exception e) {
    }
  }

  public static final int DB_STATUS_OK = 0; // DB is OK
  public static final int DB_STATUS_SDCARD_NOT_FOUND = 1; // SDCARD not found
  public static final int DB_STATUS_LICENSE_NOT_FOUND = 2; // License not found
  public static final int DB_STATUS_DATABASE_NOT_FOUND = 3; // Database not found
  public static final int DB_STATUS_ERROR = -1; // DB status could not be determined

  /**
   * Folds Database.check into the coarser DB_STATUS codes: success and SD card failure map one to
   * one, and every other check result, whatever its cause, becomes DB_STATUS_DATABASE_NOT_FOUND.
   */
  public static int getDBStatus(Context c) {
    int result;
    // Database.check(): 0 = database OK, 1 = SD card not found, anything else = database not usable
    switch (Database.check(c)) {
      case Database.DB_CHECK_ERROR_SDCARD_NOT_FOUND:
        result = DB_STATUS_SDCARD_NOT_FOUND;
        break;
      case Database.DB_CHECK_OK:
        result = DB_STATUS_OK;
        break;
      default:
        result = DB_STATUS_DATABASE_NOT_FOUND;      
        break;
    }
    return result;
  }

  /**
   * 1000 * 60 * 60 * 24 = 86,400,000, computed in int arithmetic, where it fits, then widened to
   * long.
   */
  private static final long MILISECONDS_PER_DAY = 1000 * 60 * 60 * 24;

  private static final long DAYS_DB_ALMOST_OBSOLETE = 36; // 36 days
  private static final long DAYS_DB_OBSOLETE = 45; // 45 days

  /**
   * 36 days = 3,110,400,000 ms and 45 days = 3,888,000,000 ms, both beyond the int range; the long
   * day counts make these products compute in long.
   */
  private static final long TIME_DB_ALMOST_OBSOLETE = DAYS_DB_ALMOST_OBSOLETE * MILISECONDS_PER_DAY;
  private static final long TIME_DB_OBSOLETE = DAYS_DB_OBSOLETE * MILISECONDS_PER_DAY;

  public static final int DATE_STATUS_OK = 0;
  public static final int DATE_STATUS_DATA_ALMOST_OBSOLETE = 1;
  public static final int DATE_STATUS_DATA_OBSOLETE = 2;
  public static final int DATE_STATUS_ERROR = -1;

  /**
   * This method should be run after opening the database.
   * 
   * @return one of the DATE_STATUS_* values
   */
  public static int getDateStatus(Context c) {
    // Ages are measured from now back to the last data update time and back to the database
    // publish date. The update age is checked first and decides alone when it is over 36 days or
    // negative; the publish age is consulted only when the update is 0 to 36 days old. Example:
    // updated 40 days ago gives DATA_ALMOST_OBSOLETE whatever the publish date, while updated 10
    // days ago with a database published 50 days ago gives DATA_OBSOLETE.
    Settings settings = Settings.getInstance(c);
    long elapsedDataupdate = System.currentTimeMillis() - settings.getDataupdateDate();
    long elapsedDbPublish = System.currentTimeMillis() - DatabaseSettings.getDbPublishDate();
    int result;

    // Comparisons are strict, so an age of exactly 45 days still counts as almost obsolete. A
    // negative age means a stored date lies in the future and yields DATE_STATUS_ERROR.
    if (elapsedDataupdate > TIME_DB_OBSOLETE)
      result = DATE_STATUS_DATA_OBSOLETE;
    else if (elapsedDataupdate > TIME_DB_ALMOST_OBSOLETE)
      result = DATE_STATUS_DATA_ALMOST_OBSOLETE;
    else if (elapsedDataupdate < 0)
      result = DATE_STATUS_ERROR;
    else if (elapsedDbPublish > TIME_DB_OBSOLETE)
      result = DATE_STATUS_DATA_OBSOLETE;
    else if (elapsedDbPublish > TIME_DB_ALMOST_OBSOLETE)
      result = DATE_STATUS_DATA_ALMOST_OBSOLETE;
    else if (elapsedDbPublish < 0)
      result = DATE_STATUS_ERROR;
    else
      result = DATE_STATUS_OK;

    return result;
  }
  
  /**
   * Encipher and decipher run the same XOR routine, so applying it twice with the same key
   * restores the original file; both sides must use an identical key string, such as generateKey
   * output on the same device.
   */
  public static void encipher(String key,String source, String destination) throws IOException {
    xor(key.toCharArray(),source,destination);
  }
  public static void decipher(String key,String source, String destination) throws IOException {
    xor(key.toCharArray(),source,destination);
  }

  /**
   * Streams source into destination, XOR-ing each byte with the low byte of successive key
   * characters. The key index j carries over between reads, so the key stream continues across
   * buffer boundaries instead of restarting. Buffers hold 100 key lengths, e.g. a 4,120-character
   * key from generateKey gives 412,000-byte buffers. Both streams are closed in finally even when
   * a read or write throws.
   */
  private static void xor(char[] key,String source, String destination) throws IOException {
    FileInputStream fis = new FileInputStream(new File(source));
    FileOutputStream fos= new FileOutputStream(new File(destination));
    int i,j,len;
    int b;
    byte[] inBuffer = new byte[key.length * 100];
    byte[] outBuffer = new byte[inBuffer.length];

    try {
      for (j = 0;;) {
        len = fis.read(inBuffer);
        if (len == -1)
          break;
        
        for (i = 0; i < len;j++) {
          // Wraps the key index back to 0 after the last key character; the check comes before use
          // because j is incremented at the end of each step.
          j = j == key.length ? 0 : j;
          b = key[j];
          outBuffer[i] = (byte) (inBuffer[i] ^ b);
          i++;
        }
        // Writes only the len bytes just read, since the final read usually fills the buffer only
        // partly.
        fos.write(outBuffer,0,len);
      }
    } finally {
      fos.close();
      fis.close();
    }
  }  
  
  /**
   * Device identifier: MD5 of the telephony device ID, or of a fixed fallback value.
   */
  public static String getUDID(Context c) {
    Settings settings = Settings.getInstance(c);
    settings.getDeviceUUID();
    TelephonyManager mTelephonyMgr;
    String s;

    try {
      mTelephonyMgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
      if (mTelephonyMgr == null)
        Log.e(Security.class.getSimpleName(), "  TelephonyManager is null");
      // The fixed fallback string is hashed when the telephony service or its device ID is null.
      // Either way toHexString turns the 16-byte MD5 into 32 hex characters.
      s = mTelephonyMgr == null || mTelephonyMgr.getDeviceId() == null ? toHexString(md5("0123456789ABCDEF")) : toHexString(md5(mTelephonyMgr.getDeviceId()));
    }
    catch (Exception e) {
      // Any exception during lookup also falls back to the fixed value, so every device without a
      // readable device ID shares one identifier.
      s = toHexString(md5("0123456789ABCDEF"));
    }

    return s;
  }

  /**
   * Number of SHA-1 blocks in a generated key: 103 blocks of 40 hex characters give a
   * 4,120-character key.
   */
  private static final int NUM_KEY_BLOCKS = 103;

  /**
   * Block i is the hex SHA-1 of udid + app name + i, e.g. block 0 hashes a string ending in "0"
   * and block 102 one ending in "102". The result is reproducible for the same device ID and app
   * name, which is what lets decipher reverse encipher later.
   */
  public static String generateKey(Context c) {
    String seed = getUDID(c);
    String key = "";

    for (int i = 0; i < NUM_KEY_BLOCKS; i++)
      key = key + toHexString(sha1(seed + c.getResources().getText(R.string.app_name) + i));

    return key;
  }

  /**
   * Returns the 16-byte MD5 of the UTF-8 bytes of s, or an empty array if the algorithm or charset
   * is unavailable; toHexString turns that into an empty string.
   */
  public static byte[] md5(final String s) {
    final String MD5 = "MD5";
    byte[] digest;
    try {
      // Create MD5 Hash
      MessageDigest digester = MessageDigest.getInstance(MD5);
      digester.update(s.getBytes("UTF-8"));
      digest = digester.digest();
    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
      digest = new byte[0];
    }
    return digest;
  }

  /**
   * Same contract as md5 but yields the 20-byte SHA-1, i.e. 40 hex characters after toHexString.
   */
  public static byte[] sha1(final String s) {
    byte[] digest;
    try {
      final String SHA1 = "SHA-1";
      MessageDigest digester = MessageDigest.getInstance(SHA1);
      digester.update(s.getBytes("UTF-8"));
      digest = digester.digest();
    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
      digest = new byte[0];
    }
    return digest; 
  }

  /**
   * Formats each byte as two lowercase hex digits, negative bytes included, because a Byte
   * argument is formatted unsigned: {0x0A, (byte) 0xFF} gives "0aff". An empty array gives "".
   */
  public static String toHexString(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      sb.append(String.format("%02x", b));
    }
    return sb.toString();
  }

  /**
   * Server-supplied description of the last failed register or command call. Each of those calls
   * resets it to "", and it stays empty when the failure was an HTTP error or an exception. It is
   * shared static state, so concurrent calls overwrite each other's value.
   */
  private static String register_error_msg = ""; 
  
  public static String getRegisterErrorMsg() {
    return register_error_msg;
  }
  
  
  /**
   * The register and command pages share this host; generateRequestURL inserts the country code
   * between host and page.
   */
  private static final String REGISTER_HOST = "updates.foodscan.example/service/db";  
  private static final String REGISTER_PAGE = "13b9ee565b64098eb01180b12f11832e_scanner_register.php";

  private static final String COMMAND_PAGE = "13b9ee565b64098eb01180b12f11832e_scanner_command.php";

  /**
   * Reply field names for the command API; register replies use the camelCase names resultCode,
   * resultDescription and resultMetadata instead.
   */
  private static final String KEY_API_RESULT_CODE = "result_code";
  private static final String KEY_API_RESULT_DATA = "result_data";
  private static final String KEY_API_RESULT_DESCRIPTION = "result_description";
  private static final String KEY_API_RESULT_METADATA = "result_metadata";
  private static final String KEY_API_RESULT_COMMAND = "result_command";
  /**
   * Not a reply key but a value of result_command: the one command reply whose data execAPICommand
   * copies into Settings.
   */
  private static final String KEY_API_ADS_SETTINGS = "ads_settings";
  

  /**
   * Posts a message carrying an int "step" to the form's handler. dataUpdate sends the steps 0 to
   * 8 as it moves through release, connect, download, swap, failure and reconnect.
   */
  public static void sendStatusMessage(FormDataUpdate fs, int i) {
    Bundle data = new Bundle();
    data.remove("step");
    data.putInt("step", i);
    Message m = new Message();
    m.setData(data);
    fs.getHandler().sendMessage(m);    
  }

  /**
   * Sends a signed GET to the register page and returns true only for a 200 reply whose JSON
   * passes checkRegisterResponse. Any other status, a URL or I/O error, or a failed check yields
   * false. Only the failed check fills register_error_msg, taken from the reply's
   * resultDescription.
   */
  public static boolean licenseRegister(Context c) {
    boolean syncOK;
    InputStream inputStream = null;
    BufferedReader reader;

    register_error_msg = "";
    String urlString = generateRequestURL(c, REGISTER_HOST, REGISTER_PAGE);
    URL url;
    HttpURLConnection httpConn = null;
    
    try {
      url = new URL(urlString);
      httpConn = (HttpURLConnection) url.openConnection();
      httpConn.setRequestMethod("GET");
      httpConn.setRequestProperty("Connection","close");      
      httpConn.connect();

      // Check if request has been processed OK
      if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        inputStream = httpConn.getInputStream();
        
        // The body is read line by line and rejoined with "\n", which adds at most whitespace
        // between JSON tokens.
        reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null)
          stringBuilder.append(line + "\n");

        inputStream.close(); 
        String responseData = stringBuilder.toString();
        syncOK = checkRegisterResponse(c,responseData);
        if (!syncOK) {
          register_error_msg = getRegisterResultDescription(c,responseData);
        }
      }
      else {
        syncOK = false;      
        Log.e(TAG_CLASS_NAME,"getResponseCode()/Message(): " + httpConn.getResponseCode() + " / " + httpConn.getResponseMessage());
      }
    }
    catch (Exception e) {
      syncOK = false;      
      Log.e(TAG_CLASS_NAME, "Error registering user: " + e);
    }
    finally {
      // Disconnect runs on every path, including exceptions thrown after the connection was
      // opened.
      if (httpConn != null)
        httpConn.disconnect();      
    }

    return syncOK;
  }
  
  /**
   * Follows the same request flow as licenseRegister, but the command travels as a URL parameter
   * and is also prepended to the expected reply signature, so a reply signed for another command
   * fails checkCommandResponse.
   */
  public static boolean execAPICommand(Context c, String command) {
    boolean syncOK;
    InputStream inputStream = null;
    BufferedReader reader;

    register_error_msg = "";
    String urlString = generateRequestURL(c, REGISTER_HOST, COMMAND_PAGE, command);
    URL url;
    HttpURLConnection httpConn = null;
    
    try {
      url = new URL(urlString);
      httpConn = (HttpURLConnection) url.openConnection();
      httpConn.setRequestMethod("GET");
      httpConn.setRequestProperty("Connection","close");      
      httpConn.connect();

      // Check if request has been processed OK
      if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        inputStream = httpConn.getInputStream();
        
        reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null)
          stringBuilder.append(line + "\n");

        inputStream.close(); 
        String responseData = stringBuilder.toString();
        syncOK = checkCommandResponse(c,responseData,command);
        if (syncOK) {
          String commandResponse = getCommandResultCommand(c,responseData);
          JSONObject dataResponse = getCommandResultData(c,responseData);
          // For ads_settings all eight flags and counters are copied from result_data. A missing
          // or mistyped field throws a JSONException, caught below, so the call returns false
          // while setters that already ran stay applied.
          if (commandResponse.equals(KEY_API_ADS_SETTINGS)) {
            Settings settings = Settings.getInstance(c);
            settings.setShowAdsBanner(dataResponse.getBoolean("show_ads_banner"));
            settings.setCounterAdsBanner(dataResponse.getLong("counter_ads_banner"));
            settings.setShowAdsInterstitial(dataResponse.getBoolean("show_ads_interstitial"));
            settings.setCounterAdsInterstitial(dataResponse.getLong("counter_ads_interstitial"));
            settings.setShowAdsRewardedVideo(dataResponse.getBoolean("show_ads_rewarded_video"));
            settings.setCounterAdsRewardedVideo(dataResponse.getLong("counter_ads_rewarded_video"));
            settings.setShowAdsNative(dataResponse.getBoolean("show_ads_native"));
            settings.setCounterAdsNative(dataResponse.getLong("counter_ads_native"));            
          }
        }
        else {
          register_error_msg = getCommandResultDescription(c,responseData);
        }
      }
      else {
        syncOK = false;      
        Log.e(TAG_CLASS_NAME,"getResponseCode()/Message(): " + httpConn.getResponseCode() + " / " + httpConn.getResponseMessage());
      }
    }
    catch (Exception e) {
      syncOK = false;      
      Log.e(TAG_CLASS_NAME, "Error registering user: " + e);
    }
    finally {
      if (httpConn != null)
        httpConn.disconnect();      
    }

    return syncOK;
  }
  
  private static final String DATAUPDATE_HOST = "updates.foodscan.example/service/db";  
  private static final String DATAUPDATE_PAGE = "13b9ee565b64098eb01180b12f11832e_scanner_data_update.php";

  /**
   * The Context must be the FormDataUpdate form; the cast fails otherwise, and its progress bar
   * and handler receive all progress. The download replaces the file at filename, and the database
   * is released first and reconnected in finally on every path.
   */
  public static void dataUpdate(Context c, String filename) {
    boolean syncOK = false;
    FormDataUpdate fs = (FormDataUpdate) c;
    ProgressBar pgb = fs.getProgressBar();

    // Builds a thread policy that permits everything, so StrictMode does not reject the network
    // and disk I/O below when this runs on the main thread.
    if (android.os.Build.VERSION.SDK_INT > 9) 
      StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

    sendStatusMessage(fs, 0);
    Database.release();

    String urlString = generateRequestURL(c,DATAUPDATE_HOST, DATAUPDATE_PAGE);
    
    Log.d(TAG_CLASS_NAME,"url='" + urlString + "'");
    // The download lands in a .new sibling, so a failed transfer leaves the current file in place;
    // only a completed download is rotated in through .bak.
    String new_filename = filename + ".new";
    String cur_filename = filename;
    String bak_filename = filename + ".bak";
    
    sendStatusMessage(fs, 1);

    FileOutputStream fos = null;
    Settings settings = Settings.getInstance(c);

    URL url;
    HttpURLConnection httpConn = null;    
    try {
      sendStatusMessage(fs, 2);      
      url = new URL(urlString);
      httpConn = (HttpURLConnection) url.openConnection();
      httpConn.setRequestMethod("GET");
      httpConn.setRequestProperty("Connection","close");      
      httpConn.connect();

      // Check if request has been processed OK
      sendStatusMessage(fs, 2);      
      if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        // A length of -1 means the server sent none: the bar turns indeterminate and no
        // percentages are set. Otherwise progress is downloaded * 100 / dbSize in long arithmetic,
        // e.g. 8,192 of 32,768 bytes gives 25.
        long dbSize = httpConn.getContentLength();
        if (dbSize == -1)
          pgb.setIndeterminate(true);
        InputStream is = new BufferedInputStream(httpConn.getInputStream());
        fos = new FileOutputStream(new File(new_filename));
        sendStatusMessage(fs, 3);
        byte[] buffer = new byte[16384];
        int len;
        long downloaded = 0;
        while((len = is.read(buffer)) !=-1) {
          fos.write(buffer, 0, len);
          downloaded += len;
          if (dbSize != -1)
            pgb.setProgress((int) (downloaded * 100 / dbSize));
        }
        fos.close();
        is.close();
        sendStatusMessage(fs, 4);        
        // Rotation order: delete the old backup, rename the current file to .bak, then rename .new
        // to the current name, keeping one previous copy.
        File file_bak = new File(bak_filename);
        if (file_bak.exists()) {
          file_bak.delete();
        }
        File file_cur = new File(cur_filename);
        file_cur.renameTo(new File(bak_filename));
        File file_new = new File(new_filename);
        file_new.renameTo(new File(cur_filename));
        // Stamps the time from which getDateStatus measures data age.
        settings.setDataupdateDate(System.currentTimeMillis());
        syncOK = true;
        pgb.setProgress(100);
        sendStatusMessage(fs, 5);
      }
      else {
        // A non-200 reply sets the register status to -1 and sends step 7; an exception sends step
        // 8 instead.
        settings.setRegisterStatus(-1);
        syncOK = false;
        pgb.setProgress(100);
        sendStatusMessage(fs, 7);                
        Log.d(TAG_CLASS_NAME,"--getResponseCode(): " + httpConn.getResponseCode() + " / getResponseMessage(): " + httpConn.getResponseMessage());
      }
    }
    catch (Exception e) {
      syncOK = false;
      pgb.setProgress(100);
      sendStatusMessage(fs, 8);      
    }
    finally {
      if (httpConn != null)
        httpConn.disconnect();
      // Runs after success and failure alike, so the database is checked and reopened on whichever
      // file now sits at filename; step 6 follows only a successful swap.
      Database.check(c);
      Database.connect(c);
      if (syncOK)
        sendStatusMessage(fs, 6);
    }
  }
  
  /**
   * Shorthand for a request without a command parameter.
   */
  public static String generateRequestURL(Context c, String httpHost,String httpPage) {
    return generateRequestURL(c, httpHost, httpPage, null);
  }

  public static String generateRequestURL(Context c, String httpHost,String httpPage, String command) {
    PackageInfo packageInfo;
    try {
      packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      // Falls back to an empty PackageInfo so the URL can still be built, in which case appbuild
      // is sent as 0.
      packageInfo = new PackageInfo();
    }
    
    
    Settings settings = Settings.getInstance(c);

    String country = c.getResources().getString(R.string.db_publish_default_country_code);
    // The short app name fills both the edition and the app parameters.
    String edition = c.getResources().getString(R.string.app_name_short);
    String udid = getUDID(c);
    String subscription = getSubscriptionLicense(c);
    String user = settings.getUserName();
    String token = settings.getUserToken();
    String app = c.getResources().getString(R.string.app_name_short);
    
    String ss;
    // The sign parameter is the hex SHA-1 of app name + page + edition + udid + license + user
    // name + token, so changing any of these values or their order changes the signature.
    ss = c.getResources().getText(R.string.app_name) 
        + httpPage
        + edition
        + udid
        + subscription
        + user
        + token;
    String sign = toHexString(sha1(ss));

    String postData = "";
    
    try {
      boolean bb10 = isBB10Device();
      String os = bb10 ? "BB10" : "Android";
      String osver = bb10 ? getBB10Version() : Build.VERSION.RELEASE;
      String device = (bb10 ? "BlackBerry " : "") + Build.MODEL + " (" + Build.DEVICE + ")";
      // The query begins "?&", and command, when given, comes first. Every value except the
      // integer build number is URL-encoded as UTF-8; an encoding failure or a missing string
      // resource leaves the result "".
      postData = "https://" +
                 httpHost + "/" +
                 country + "/" +
                 httpPage	 + "?" +
                 (command != null ? "&command=" + URLEncoder.encode(command, "UTF-8") : "") +
                 "&country=" + URLEncoder.encode(country, "UTF-8") +
                 "&edition=" + URLEncoder.encode(edition, "UTF-8") +
                 "&udid=" + URLEncoder.encode(udid, "UTF-8") +
                 "&license=" + URLEncoder.encode(subscription, "UTF-8") +
                 "&user=" + URLEncoder.encode(user, "UTF-8") +
                 "&token=" + URLEncoder.encode(token, "UTF-8") +
                 "&app=" + URLEncoder.encode(app, "UTF-8") +
                 "&appver=" + URLEncoder.encode(packageInfo.versionName, "UTF-8") +
                 "&appbuild=" + packageInfo.versionCode + 
                 "&os=" + URLEncoder.encode(os, "UTF-8") +
                 "&osver=" + URLEncoder.encode(osver, "UTF-8") +
                 "&device=" + URLEncoder.encode(device, "UTF-8") +
                 "&sign=" + URLEncoder.encode(sign, "UTF-8");
    } catch (UnsupportedEncodingException | Resources.NotFoundException e) {
    }
    
    return postData;
  }
  
  /**
   * Uses the purchase order ID, or the purchase token when the ID is null or empty. The value is
   * sent as license and enters both the request and the reply signatures.
   */
  private static String getSubscriptionLicense(Context c) {
    Settings settings = Settings.getInstance(c);
    String subscription = settings.getSubscription().getPurchaseOrderID(); 
    if (subscription == null || subscription.isEmpty())
      subscription = settings.getSubscription().getPurchaseToken();
    
    return subscription;
  }
  
  /**
   * Logs the OS properties and compares os.name to a fixed name; the result switches the os, osver
   * and device values in the request URL.
   */
  private static boolean isBB10Device() {
    Log.d(TAG_CLASS_NAME, "os.name   : " + System.getProperty("os.name"));
    Log.d(TAG_CLASS_NAME, "os.arch   : " + System.getProperty("os.arch"));
    Log.d(TAG_CLASS_NAME, "os.version: " + System.getProperty("os.version"));
    return System.getProperty("os.name").equals("qnx");
  }

  /**
   * Reads the first line of the OS version file; a missing or unreadable file leaves "".
   */
  private static String getBB10Version() {
    File file = new File("/etc/os.version");
    String osVersion = "";
    try {
      BufferedReader br = new BufferedReader(new FileReader(file));
      osVersion = br.readLine();
      br.close();
    } catch (FileNotFoundException e) {
    } catch (IOException e) {
    }
    return osVersion;
  }

  /**
   * Recomputes the expected reply signature as the hex MD5 of app name + udid + license + user +
   * token, without the page and edition that the request signature includes. A reply passes only
   * with resultCode 0 and resultMetadata equal to that string; unparseable JSON keeps result_code
   * at 1 and fails.
   */
  public static boolean checkRegisterResponse(Context c, String json) {
    Settings settings = Settings.getInstance(c);
    String user = settings.getUserName();
    String token = settings.getUserToken();
    String subscription = getSubscriptionLicense(c);

    String ss;
    ss = c.getResources().getText(R.string.app_name)
        + getUDID(c)
        + subscription
        + user
        + token;
    String sign = toHexString(md5(ss));

    int result_code = 1;
    String result_description = "";
    String result_metadata = "";

    try {
      JSONObject json_data = new JSONObject(json);
      // Fields are read in order, so a missing resultDescription aborts before resultMetadata is
      // read, leaving it "" and failing the check even with code 0.
      result_code = json_data.getInt("resultCode");
      result_description = json_data.getString("resultDescription");
      result_metadata = json_data.getString("resultMetadata");    
    }
    catch (JSONException e) {
      e.printStackTrace();
    }

    boolean checked = (result_code == 0) ? result_metadata.equals(sign) : false;
    
    return checked;
  }
  
  /**
   * Returns resultCode, or -1 when the reply is not JSON or lacks an integer resultCode; the
   * helpers below read single fields and default to "".
   */
  public static int getRegisterResultCode(Context c, String json) {
    int result_code = -1;
    try {
      JSONObject json_data = new JSONObject(json);
      result_code = json_data.getInt("resultCode");
    }
    catch (JSONException e) {
    }
    return result_code;
  }
  
  public static String getRegisterResultDescription(Context c, String json) {
    String result_description = "";
    
    try {
      JSONObject json_data = new JSONObject(json);
      result_description = json_data.getString("resultDescription");
    }
    catch (JSONException e) {
    }
    return result_description;
  }

  public static String getRegisterResultSignature(Context c, String json) {
    String result_metadata = "";
    
    try {
      JSONObject json_data = new JSONObject(json);
      result_metadata = json_data.getString("resultMetadata");
    }
    catch (JSONException e) {
    }
    return result_metadata;
  }
  
  
  /**
   * Works like checkRegisterResponse but with snake_case fields and the command, or "" for null,
   * prepended to the signed string. For ads_settings, the MD5 input starts with "ads_settings"
   * followed by the app name.
   */
  public static boolean checkCommandResponse(Context c, String json,String command) {
    Settings settings = Settings.getInstance(c);
    String user = settings.getUserName();
    String token = settings.getUserToken();
    String subscription = getSubscriptionLicense(c);

    String ss;
    ss = (command != null ? command : "")
        + c.getResources().getText(R.string.app_name)
        + getUDID(c)
        + subscription
        + user
        + token;
    
    
    String sign = toHexString(md5(ss));

    int result_code = 1;
    JSONObject result_data = new JSONObject();
    String result_description = "";
    String result_metadata = "";
    String result_command = "";

    try {
      JSONObject json_data = new JSONObject(json);
      result_code = json_data.getInt(KEY_API_RESULT_CODE);
      result_description = json_data.getString(KEY_API_RESULT_DESCRIPTION);
      result_command = json_data.getString(KEY_API_RESULT_COMMAND);
      // result_data must be a JSON object and is read before the metadata, so if it is missing the
      // metadata stays "" and the check fails.
      result_data = json_data.getJSONObject(KEY_API_RESULT_DATA);
      result_metadata = json_data.getString(KEY_API_RESULT_METADATA);    
    }
    catch (JSONException e) {
      e.printStackTrace();
    }

    boolean checked = (result_code == 0) ? result_metadata.equals(sign) : false;
    
    return checked;
  }

  /**
   * Command helpers return the same kinds of defaults as the register ones: -1, "", or an empty
   * JSONObject.
   */
  public static int getCommandResultCode(Context c, String json) {
    int result_code = -1;
    try {
      JSONObject json_data = new JSONObject(json);
      result_code = json_data.getInt(KEY_API_RESULT_CODE);
    }
    catch (JSONException e) {
    }
    return result_code;
  }

  public static String getCommandResultDescription(Context c, String json) {
    String result_description = "";
    
    try {
      JSONObject json_data = new JSONObject(json);
      result_description = json_data.getString(KEY_API_RESULT_DESCRIPTION);
    }
    catch (JSONException e) {
    }
    return result_description;
  }

  public static String getCommandResultCommand(Context c, String json) {
    String result_command = "";
    
    try {
      JSONObject json_data = new JSONObject(json);
      result_command = json_data.getString(KEY_API_RESULT_COMMAND);
    }
    catch (JSONException e) {
    }
    return result_command;
  }

  /**
   * Returns an empty JSONObject when the field is missing or not an object, so a caller's
   * getBoolean or getLong on it throws JSONException.
   */
  public static JSONObject getCommandResultData(Context c, String json) {
    JSONObject result_data = new JSONObject();
    
    try {
      JSONObject json_data = new JSONObject(json);
      result_data = json_data.getJSONObject(KEY_API_RESULT_DATA);
    }
    catch (JSONException e) {
    }
    return result_data;
  }
  
  public static String getCommandResultSignature(Context c, String json) {
    String result_metadata = "";
    
    try {
      JSONObject json_data = new JSONObject(json);
      result_metadata = json_data.getString(KEY_API_RESULT_METADATA);
    }
    catch (JSONException e) {
    }
    return result_metadata;
  }

  
}
