/*
 * Loads a list of promoted apps from the bundled asset appspromotion.xml when constructed, by
 * streaming it through a SAX parser with an AppsXmlHandler and storing the handler's list. The
 * list is kept in a static field, so every AppCatalog instance sees the same list, and each new
 * instance reparses the asset and replaces it. openUrl separately launches a view intent for a
 * given address.
 */
package com.draritro.drinkwaterreminder.marketing;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;

import com.draritro.drinkwaterreminder.MyApplication;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AppCatalog {
    /**
     * Stays null until a parse reaches setApps; a parse that throws leaves whatever value was
     * there before.
     */
    private static ArrayList<AppInfo> apps;

    public AppCatalog() {
        loadApps();
    }

    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        MyApplication.mainActivity.startActivity(intent);
    }

    private void loadApps() {
        AssetManager assetManager = MyApplication.appContext.getAssets();
        InputStream stream;
        try {
            stream = assetManager.open("appspromotion.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            AppsXmlHandler handler = new AppsXmlHandler();
            xr.setContentHandler(handler);
            xr.parse(new InputSource(stream));
            setApps(handler.getApps());
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<AppInfo> getApps() {
        return apps;
    }

    public void setApps(ArrayList<AppInfo> apps) {
        AppCatalog.apps = apps;
    }
}
