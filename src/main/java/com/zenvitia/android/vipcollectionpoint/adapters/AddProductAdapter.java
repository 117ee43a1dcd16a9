/*
 * RecyclerView adapter over a list of AddProductModel. Each row is inflated from
 * add_product_single_row and shows the model's product name and price. The list is stored as the
 * reference it is given, so whoever changes it must notify this adapter.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.daily_sale.AddProductModel;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.List;

/**
 * The products added to the customer's open sale.
 */
public class AddProductAdapter extends RecyclerView.Adapter<AddProductAdapter.MyViewHolder> {
    Context context;
    LayoutInflater inflater;
    List<AddProductModel> addProductModelList;

    public AddProductAdapter(Context context, List<AddProductModel> addProductModelList) {
        this.context = context;
        this.addProductModelList = addProductModelList;
        // The inflater is taken once from the context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new MyViewHolder(inflater.inflate(R.layout.add_product_single_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.product_name.setText(addProductModelList.get(position).getProductName());
        holder.product_price.setText(addProductModelList.get(position).getProductPrice());
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so changes to the list only appear after the
        // owner notifies the adapter.
        return addProductModelList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        MonserattTextview product_name, product_price;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The row's two text views are looked up once per holder and reused whenever the
            // holder is bound to another position.
            product_name = (MonserattTextview) itemView.findViewById(R.id.product_name);
            product_price = (MonserattTextview) itemView.findViewById(R.id.product_price);
        }
    }
}
