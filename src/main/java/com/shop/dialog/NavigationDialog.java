/*
 * Bottom sheet that offers route planning to a fixed destination in one of two map apps. The
 * latitude, longitude and address given at construction go into an app-specific URI, which is sent
 * as an ACTION_VIEW intent. Before that, isAvilible checks that the app's package is installed. If
 * it is not, a toast asks the user to install a map app and the sheet stays open. Cancel dismisses
 * without navigating.
 */
package com.shop.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenverio.im.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationDialog extends BottomSheetDialog {

    private Context context;
    private String address;
    private String lon;
    private String lat;
    private View view;

    public NavigationDialog(@NonNull Context context, String lat, String lon, String address) {
        super(context);
        this.context = context;
        this.address = address;
        this.lat = lat;
        this.lon = lon;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_navigation, null);
        setContentView(view);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

    }


    @OnClick({R.id.tvGaoDe, R.id.tvBaiDu, R.id.tvCancel})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvGaoDe:
                if (isAvilible(context, "com.autonavi.minimap")) {
                    // Only the address is URI-encoded, so spaces or & in a name cannot break the
                    // query; lat and lon are inserted as given.
                    Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + lat + "&dlon=" + lon + "&dname=" + Uri.encode(address) + "&dev=0&t=0");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    // Dismissed only after the intent is started, so a failed install check leaves
                    // the choice open.
                    dismiss();
                } else {
                    ToastUtils.showShort("请安装第三方地图方可导航");
                }
                break;
            case R.id.tvBaiDu:
                if (isAvilible(context, "com.baidu.BaiduMap")) {
                    // The destination is written latitude first, then longitude, separated by a
                    // comma, with the name after a |.
                    Uri uri = Uri.parse("baidumap://map/direction?" + "destination=latlng:" + lat + "," + lon + "|name:" + Uri.encode(address) + "&mode=driving");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    dismiss();
                } else {
                    ToastUtils.showShort("请安装第三方地图方可导航");
                }
                break;
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }

    /**
     * Builds the full list of installed package names and checks it for an exact match. A null
     * list from the package manager gives false.
     */
    public boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);

    }

    public void bd_encrypt(double gg_lat, double gg_lon, double bd_lat, double bd_lon) {
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);
        bd_lon = z * Math.cos(theta);
        bd_lat = z * Math.sin(theta);
    }

}
