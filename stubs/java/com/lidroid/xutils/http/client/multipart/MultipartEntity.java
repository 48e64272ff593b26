// Stand-in for xUtils' MultipartEntity: the served httpmime entity under xUtils' name.
package com.lidroid.xutils.http.client.multipart;

@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
