/*
 * Sends one POST and turns the reply into an AnalyticalResult. A single HttpClient over a pooled
 * connection manager is built on first use and kept in a static field for every later call. With
 * an image list, the parameters and local images go out as multipart parts; without one, the
 * parameters are sent form-encoded. The CODE, CMD and DIS headers, plus DATANUM for some commands,
 * fill the result, whose input stream holds the body. Bad status, transport and header failures
 * become code 7 or 5 rather than exceptions.
 */
package com.app.bailingo2ostore.service;

import android.graphics.Bitmap;

import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ImageItem;
import com.app.bailingo2ostore.uitl.BitmapManager;
import com.app.bailingo2ostore.uitl.ImageTools;
import com.app.bailingo2ostore.uitl.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class AppPostHttp {

	static HttpClient httpClient = null;

	/**
	 * 标准三个参数init手机需要上传图片的请求封装
	 * 
	 * @param tempUrl
	 *            String 传输url
	 * @param paraMap
	 *            上传数据
	 * @param pathList
	 *            上传图片，为null时以表单方式提交
	 * @return
	 */
	public static AnalyticalResult uploadPhotoParms(final String tempUrl,
			final HashMap<String, Object> paraMap,
			final List<ImageItem> pathList) {

		AnalyticalResult result = new AnalyticalResult();
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();

			// Pool limits: at most 200 connections overall and 20 per route, with 50 allowed on
			// the route to host locahost port 80.
			ConnManagerParams.setMaxTotalConnections(params, 200);
			ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
			HttpHost localhost = new HttpHost("locahost", 80);
			connPerRoute.setMaxForRoute(new HttpRoute(localhost), 50);
			ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			ClientConnectionManager cm = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			httpClient =  new DefaultHttpClient(cm, params);
		}

		HttpPost postRequest = new HttpPost(tempUrl);
		HttpResponse response = null;
		if (pathList != null) {
			MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
			if (paraMap != null) {
				for (Iterator<?> iter = paraMap.keySet().iterator(); iter
						.hasNext();) {
					String key = (String) iter.next();
					// Every value must be non-null, since toString is called on it; each is
					// URL-encoded before being wrapped in a part.
					String vlaus = paraMap.get(key).toString();
					try {
						reqEntity
								.addPart(key, new StringBody(URLEncoder
										.encode(vlaus, "UTF-8"), ContentType.APPLICATION_XHTML_XML));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			// num counts every list item, skipped ones included, so part names follow list
			// position: for [remote URL, local path] the local image goes as Content2 and no
			// Content1 part exists.
			int num = 0;
			for (ImageItem item : pathList) {
				num++;
				String p = item.imagePath;
				// indexOf matches http anywhere in the path, not only at its start.
				int index = p.indexOf("http");
				// 只上传本地图片，网络地址跳过
				if (index == -1) { 
					 try {
						Bitmap bitmap = ImageTools.revitionImageSize(p);
						String fileName = BitmapManager.getFileName(p);
						// The static Constant.isCarFlag picks which ImageUtils call prepares the
						// image; both branches are followed by the same file lookup.
						if (Constant.isCarFlag) {
							ImageUtils.LocationUploadPhoto(fileName, bitmap);
						} else { 
							ImageUtils.compressImageFromFile(bitmap, fileName);
						}
						File file = new File(Constant.Save_upload_CangeImg + fileName);
						// With no file at that path the image is left out silently, and an
						// IOException above skips only that image.
						if (file.exists()) {
							FileBody f = new FileBody(file);
							reqEntity.addPart("Content" + num, f); 
						} 
					} catch (IOException e) {
						e.printStackTrace();
					} 
				}
			}
			// Cleared after every multipart request, so a set flag affects only the next upload
			// with images; form posts leave it untouched.
			Constant.isCarFlag = false;  
			postRequest.setEntity(reqEntity.build());
			HttpContext localContext = new BasicHttpContext();
			try {
				response = httpClient.execute(postRequest, localContext);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// Here paraMap is iterated without a null check, so a null map throws before any
			// request is sent.
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			for (Iterator<?> iter = paraMap.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				String vlaus = paraMap.get(key).toString();
				try {
					// Values are URL-encoded here and encoded again by UrlEncodedFormEntity: a b
					// becomes a+b, then a%2Bb on the wire.
					pairs.add(new BasicNameValuePair(key, URLEncoder.encode(
							vlaus, "UTF-8"))); 
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			try {
				UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(pairs);
				postRequest.setEntity(urlEntity);
				response = httpClient.execute(postRequest);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// response is still null if execute threw, so this line throws and the outer catch
			// reports code 7.
			int code = response.getStatusLine().getStatusCode();
			// The reply is read into memory here, which gives the pooled connection back at once.
			if (response.getEntity() != null) {
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
			// Any status other than 200 gives code 7 with no body.
			if (code == HttpStatus.SC_OK) {
				response.getAllHeaders();
				try {
					Header[] strAryCode = response.getHeaders(AnayCond.CODE);
					Header[] strcmd = response.getHeaders(AnayCond.CMD);
					Header[] strDes = response.getHeaders(AnayCond.DIS);

					// A missing CODE, CMD or DIS header makes index 0 fail, and the catch below
					// returns code 5 with no body.
					String codestr = strAryCode[0].getValue().toString();
					String cmdstr = strcmd[0].getValue().toString();
					String desstr = strDes[0].getValue().toString();

					// These comparisons use the raw header, before URL decoding, and DATANUM is
					// read only for these five commands.
					if (cmdstr.equals("prodTypeData")
							|| cmdstr.equals("storeHistoryOrder")
							|| cmdstr.equals("storeCurrOrder")
							|| cmdstr.equals("pushInfo")
							|| cmdstr.equals("appXiaJia")) {
						Header[] datanum = response
								.getHeaders(AnayCond.DATANUM);
						if (datanum != null && datanum.length > 0) {
							String num = datanum[0].getValue().toString();
							result.setDATANUM(num);
						}
					}
					codestr = URLDecoder.decode(codestr, "UTF-8");
					result.setCODE(codestr);
					cmdstr = URLDecoder.decode(cmdstr, "UTF-8");
					result.setCMD(cmdstr);
					desstr = URLDecoder.decode(desstr, "UTF-8");
					result.setDlS(desstr);
				} catch (Exception e) {
					e.printStackTrace();
					result.setCODE("5");
					result.setDlS("解析错误情况");
					return result;
				}
				// The body is handed over as a stream over the copy in memory; the connection is
				// already free, whether or not the caller reads it.
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					try {
						InputStream instream = resEntity.getContent();
						
						result.setInput(instream);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				result.setCODE("7");
				result.setDlS("服务器断开连接");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setCODE("7");
			result.setCMD("网络断开了");
			result.setDlS("服务器异常情况 or 网络异常");
		}

		return result;
	}
}
