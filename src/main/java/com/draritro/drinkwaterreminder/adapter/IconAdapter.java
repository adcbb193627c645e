/*
 * Feeds an adapter view one image per IdHolder entry, each showing the drawable resource whose id
 * the holder returns. An item layout is inflated only when no recycled view is offered, and is
 * refilled on every call.
 */
package com.draritro.drinkwaterreminder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draritro.drinkwaterreminder.R;
import com.draritro.drinkwaterreminder.data.IdHolder;

import java.util.ArrayList;

public class IconAdapter extends BaseAdapter {
	
private Context context;
private ArrayList<IdHolder> icons;

  public IconAdapter(Context context,ArrayList<IdHolder> icons) {
      this.context = context;
      this.icons = icons;
  }

  @Override
  public int getCount() {
      return icons.size();
  }

  @Override
  public Object getItem(int position) {
      return icons.get(position);
  }

  @Override
  public long getItemId(int position) {
      // Position doubles as the id, so ids shift when the list changes.
      return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

      if (convertView == null) {
          LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          // With a null parent, the item root's layout attributes are not applied.
          convertView = inflater.inflate(R.layout.gridview_icon_item, null);
      }

      ImageView imageView = (ImageView)convertView.findViewById(R.id.icon_item);
      // Always reset the image, since a recycled view still shows another position's icon.
      imageView.setImageResource(icons.get(position).getId());

      return convertView;
  }
}
