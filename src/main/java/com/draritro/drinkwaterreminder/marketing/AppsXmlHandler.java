/*
 * Turns the promoted-apps XML into a list of AppInfo objects as SAX events arrive. startElement
 * creates the list on applications and a fresh AppInfo on app, characters appends text to a shared
 * buffer, and endElement copies the trimmed buffer into the matching field of the current app,
 * adds the app on its closing tag, then clears the buffer. The applications element therefore has
 * to open before any app closes, and field elements must sit inside an app.
 */
package com.draritro.drinkwaterreminder.marketing;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class AppsXmlHandler extends DefaultHandler {
    boolean readingText = false;
    AppInfo currentApp;
    ArrayList<AppInfo> apps;
    @Override
    public void startElement(String namespaceUri, String localName, String name, Attributes attributes) {
        // Buffering is switched on at every opening tag and off at every closing tag, so
        // whitespace between one element's end and the next element's start is dropped.
        readingText = true;
        if (name.equals("applications")) {
            apps = new ArrayList<AppInfo>();
        }
        else if (name.equals("app")) {
            currentApp = new AppInfo();
        }

    }
    public ArrayList<AppInfo> getApps()
    {
        return apps;
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        readingText = false;
        if (name.equalsIgnoreCase("id")) {
            // Whitespace is trimmed first, so text " 7 " yields 7; text that is not an integer
            // throws NumberFormatException out of the parse.
            currentApp.setId(Integer.parseInt(text.trim()));
        } else if (name.equalsIgnoreCase("domainname")) {
            currentApp.setDomainName(text.trim());
        } else if (name.equalsIgnoreCase("iconurl")) {
            currentApp.setIconUrl(text.trim());
        } else if (name.equalsIgnoreCase("order")) {
            currentApp.setOrder(Integer.parseInt(text.trim()));
        } else if (name.equalsIgnoreCase("name")) {
            currentApp.setName(text.trim());
        } else if (name.equalsIgnoreCase("desc")) {
            currentApp.setDesc(text.trim());
        } else if (name.equalsIgnoreCase("longDesc")) {
            currentApp.setLongDesc(text.trim());
        } else if (name.equalsIgnoreCase("imgheader1")) {
            currentApp.setImgHeader1(text.trim());
        } else if (name.equalsIgnoreCase("imgheader2")) {
            currentApp.setImgHeader2(text.trim());
        } else if (name.equalsIgnoreCase("imgheader3")) {
            currentApp.setImgHeader3(text.trim());
        } else if (name.equalsIgnoreCase("imgheader4")) {
            currentApp.setImgHeader4(text.trim());
        } else if (name.equalsIgnoreCase("headertitle1")) {
            currentApp.setHeaderTitle1(text.trim());
        } else if (name.equalsIgnoreCase("headertitle2")) {
            currentApp.setHeaderTitle2(text.trim());
        } else if (name.equalsIgnoreCase("headertitle3")) {
            currentApp.setHeaderTitle3(text.trim());
        } else if (name.equalsIgnoreCase("headertitle4")) {
            currentApp.setHeaderTitle4(text.trim());
        } else if (name.equalsIgnoreCase("app")) {
            apps.add(currentApp);
        }

        // Clearing here keeps one element's text from leaking into the next.
        text = "";

    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (readingText)
            text+=new String(ch, start, length);

    }

    String text = "";

}
