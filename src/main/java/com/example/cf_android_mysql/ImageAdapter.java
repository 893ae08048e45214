/*
 * Supplies the cells of a grid menu: for each string in the label array it inflates
 * R.layout.grid_lable, writes the label into its text view and picks a drawable by comparing the
 * label with a fixed set of menu names. The grid size comes from the array length. Items and ids
 * are not tracked, so getItem always returns null and getItemId always returns 0.
 */
package com.example.cf_android_mysql;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Labels in display order; position n shows iconText[n], and the same string selects the icon,
	 * so a label must match a name in getView exactly, case and spacing included, to get its
	 * picture.
	 */
	private final String[] iconText;
	public ImageAdapter(Context context,String[] iconText) {
		this.context = context;
		this.iconText = iconText;
	}
	
	public int getCount() {
		return iconText.length;
	}
	
	public Object getItem(int position) {
		return null;
	}
	
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * A new cell is inflated on every call and convertView is not reused, so recycling has no
	 * effect on matching labels.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 	View gridView = new View(context);
	 	
	 	gridView = inflater.inflate(R.layout.grid_lable,parent,false);
	 	TextView tv_label = (TextView) gridView.findViewById(R.id.grid_item_label);
	 	tv_label.setText(iconText[position]);
	 	
	 	ImageView imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);
	 	
	 	// Several labels share one drawable, for example the three payable entries, or GPS
	 	// Location and GPS Master. A label with no match reaches the final branch, which returns
	 	// convertView in place of the inflated cell, so the label text set above is dropped and
	 	// the grid gets back whatever view it passed in.
	 	String Selected = iconText[position];
	 	if(Selected.equals("Observation")){ imageView.setImageResource(R.drawable.observation);
	 	}else if(Selected.equals("CheckList")){ imageView.setImageResource(R.drawable.fcr_report);
	 	}else if(Selected.equals("Daily Record")){ imageView.setImageResource(R.drawable.dailyentry);
	 	}else if(Selected.equals("Medicine")){ imageView.setImageResource(R.drawable.medicine);
	 	}else if(Selected.equals("Sale Booking")){ imageView.setImageResource(R.drawable.booking);
	 	}else if(Selected.equals("Birds Sale")){ imageView.setImageResource(R.drawable.birdsale);
	 	}else if(Selected.equals("Chick Place")){ imageView.setImageResource(R.drawable.chickplace);
	 	}else if(Selected.equals("Sale Report")){ imageView.setImageResource(R.drawable.r_sale);
	 	}else if(Selected.equals("Mortality")){ imageView.setImageResource(R.drawable.mortality_report);
	 	}else if(Selected.equals("Bird Balance")){ imageView.setImageResource(R.drawable.bal_bird_report);
	 	}else if(Selected.equals("Chick Placed")){ imageView.setImageResource(R.drawable.r_ck_place);
	 	}else if(Selected.equals("Supervisor")){ imageView.setImageResource(R.drawable.performance);
	 	}else if(Selected.equals("Stock")){ imageView.setImageResource(R.drawable.stock);
	 	}else if(Selected.equals("Farmer Batch Performance")){ imageView.setImageResource(R.drawable.rearing_charges);
	 	}else if(Selected.equals("Payable-Receivable")){ imageView.setImageResource(R.drawable.payable);
	 	}else if(Selected.equals("Billwise-Payable-Receivable")){ imageView.setImageResource(R.drawable.payable);
	 	}else if(Selected.equals("Requisition")){ imageView.setImageResource(R.drawable.payable);
	 	}else if(Selected.equals("Receipt Note")){ imageView.setImageResource(R.drawable.receiptnote);
	 	}else if(Selected.equals("Weak Birds")){ imageView.setImageResource(R.drawable.medicine);
	 	}else if(Selected.equals("PH & MPN")){ imageView.setImageResource(R.drawable.water_ph);
	 	}else if(Selected.equals("Km Report")){ imageView.setImageResource(R.drawable.performance);
	 	}else if(Selected.equals("GPS Location")){ imageView.setImageResource(R.drawable.location);
	 	}else if(Selected.equals("GPS Master")){ imageView.setImageResource(R.drawable.location);
	 	}else if(Selected.equals("Travel Summary Report")){ imageView.setImageResource(R.drawable.r_ck_place);
	 	}else { gridView = (View) convertView;}
	 	
	 	return gridView;
	}

}
