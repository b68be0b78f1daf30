/*
 * Lists ExecutiveDataResponse entries, one card each, showing the company name, the executive name
 * with code, the customer code and a circular logo. Tapping a card hands that entry to
 * OnCompanySelectedListener. Glide fetches the logo as a bitmap, and the bitmap is wrapped in a
 * circular drawable before it is displayed.
 */
package com.talbezo.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talbezo.customer.R;
import com.talbezo.customer.interfaces.OnCompanySelectedListener;
import com.talbezo.customer.model.executive.ExecutiveDataResponse;

import java.util.List;

public class RvAdapterCompany extends RecyclerView.Adapter<RvAdapterCompany.CompanyViewHolder> {

    List<ExecutiveDataResponse> executiveList;
    Context context;
    OnCompanySelectedListener onCompanySelectedListener;

    public RvAdapterCompany(Context context, List<ExecutiveDataResponse> executiveList, OnCompanySelectedListener onCompanySelectedListener) {
        this.context = context;
        this.executiveList = executiveList;
        this.onCompanySelectedListener = onCompanySelectedListener;
    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.company_single, parent, false);

        return new CompanyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, final int position) {


        holder.tvCompany.setText(executiveList.get(holder.getAdapterPosition()).getCompanyName());
        // Executive name N and code C produce the text "Executive : N(C)".
        holder.tvExecutive.setText("Executive : " + executiveList.get(holder.getAdapterPosition()).getExecutiveName() +
        "(" + executiveList.get(holder.getAdapterPosition()).getExecutiveCode() + ")");
        holder.tvCustomer.setText("Customer : " + executiveList.get(holder.getAdapterPosition()).getCustomerCode());


        // The icon placeholder shows first, and dontAnimate skips the crossfade, so the
        // placeholder is swapped directly for the rounded bitmap.
        Glide.with(context)
                .load(executiveList.get(holder.getAdapterPosition()).getLogo())
                .asBitmap()
                .placeholder(R.drawable.icon)
                .dontAnimate()
                .into(new BitmapImageViewTarget(holder.ivCompanyLogo) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.ivCompanyLogo.setImageDrawable(circularBitmapDrawable);
                        holder.ivCompanyLogo.setPadding(2, 2, 2, 2);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return executiveList.size();
    }

    public class CompanyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvCompany;
        TextView tvExecutive;
        RoundedImageView ivCompanyLogo;
        TextView tvCustomer;

        public CompanyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvCompany = itemView.findViewById(R.id.tvCompany);
            tvExecutive = itemView.findViewById(R.id.tvExecutive);
            ivCompanyLogo = itemView.findViewById(R.id.civCompany);
            tvCustomer = itemView.findViewById(R.id.tvCustomer);

            // The whole card is clickable, and the holder handles its own clicks.
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the listener receives the entry currently
            // shown in this card.
            onCompanySelectedListener.onCompanySelected(executiveList.get(getAdapterPosition()));
        }
    }
}
