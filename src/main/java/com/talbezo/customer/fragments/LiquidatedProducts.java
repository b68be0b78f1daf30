/*
 * Shows the liquidation product list in a two-column grid, with live text search and a side drawer
 * that filters by category and subcategory. handleEvents takes the list and price-permission flags
 * from static fields on ProductsActivity and builds the grid adapter. setCategories then derives
 * the drawer's category tree from that adapter's filteredArtList. Picking a drawer entry builds a
 * filtered product list and swaps a new adapter into the grid. Because the search listeners read
 * the rvAdapterProducts field on every keystroke, later searches run against whichever adapter was
 * swapped in last.
 */
package com.talbezo.customer.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbezo.customer.R;
import com.talbezo.customer.activity.ProductsActivity;
import com.talbezo.customer.adapter.RvAdapterProducts;
import com.talbezo.customer.custom.CustomExpandableListAdapter;
import com.talbezo.customer.model.db_products.Products;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LiquidatedProducts extends Fragment {
    RecyclerView rvProducts;
    SearchView svNormalSearch;
    ImageView ivCategory;

    /**
     * Unfiltered source for drawer selections; it is the same list object as
     * ProductsActivity.liquidation, not a copy.
     */
    List<Products> allProducts;
    ExpandableListView expandableListView;
    List<String> titleList;
    /**
     * Drawer model: each key is a category, with "All" as the first key, and each value is that
     * category's subcategory names, starting with "All". onChildClick uses it to turn group and
     * child positions back into names.
     */
    LinkedHashMap<String, List<String>> data;
    CustomExpandableListAdapter adapter;
    DrawerLayout drawer_layout;

    RvAdapterProducts rvAdapterProducts;
    /**
     * Set to true only when both the company and the customer price-permission values equal "1";
     * any other value leaves it false. It is passed to every adapter this fragment builds.
     */
    boolean pricePermission = false;
    boolean rvScrolling = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_normal_products, container, false);
        // initViews fills the view fields that handleEvents and setCategories dereference, so it
        // has to come first.
        initViews(rootView);
        handleEvents();

        return rootView;
    }

    private void handleEvents() {

        // ProductsActivity.liquidation and executiveDataResponse must already be set when this
        // view is created, since both are used at once without null checks.
        allProducts = ProductsActivity.liquidation;

        if(ProductsActivity.executiveDataResponse.getPricePermissionCompany().equals("1") &&
                ProductsActivity.executiveDataResponse.getPricePermissionCustomer().equals("1")){
            pricePermission = true;
        }

        rvAdapterProducts = new RvAdapterProducts(getActivity(), ProductsActivity.liquidation, (ProductsActivity) getActivity(), pricePermission, ProductsActivity.executiveDataResponse.getCompanyCode(), "2");
        rvProducts.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvProducts.setAdapter(rvAdapterProducts);

        // A tap anywhere on the collapsed search view expands it into a text field, not only a tap
        // on its icon.
        svNormalSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                svNormalSearch.setIconified(false);
            }
        });
        //Search for the products
        svNormalSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                rvAdapterProducts.getFilter().filter(s);
                // Returning false lets the SearchView run its default submit action; the same
                // query was already applied by onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                rvAdapterProducts.getFilter().filter(s);
                return false;
            }
        });
        ivCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is attached to the end edge, which is the right side in left-to-right
                // layouts; the icon toggles it.
                if (drawer_layout.isDrawerOpen(Gravity.END)) {
                    drawer_layout.closeDrawer(Gravity.END);
                }else {
                    drawer_layout.openDrawer(Gravity.END);
                }
            }
        });

        // Must follow adapter creation, because setCategories and createSubCategory both read
        // rvAdapterProducts.filteredArtList.
        setCategories();
    }

    private void setCategories(){

        ArrayList<String> stringList = new ArrayList<>();
        // Copies each listed product's category by position; the bound is the adapter's item
        // count, so filteredArtList must hold at least that many entries.
        for(int i = 0; i < rvAdapterProducts.getItemCount(); i++) {
            stringList.add(i, rvAdapterProducts.filteredArtList.get(i).getCategory());
        }
        // Removes duplicates, sorts, then puts "All" in front. For example, categories Tea, Coffee
        // and Tea become [All, Coffee, Tea].
        Set<String> set = new HashSet<>(stringList);
        stringList.clear();
        stringList.addAll(set);
        Collections.sort(stringList);
        stringList.add(0, "All");
        LinkedHashMap<String, List<String>> listData = createSubCategory(stringList);
        this.data = listData;

        // If the layout has no drawer list, data is still built, but no drawer adapter or
        // listeners are set.
        if (expandableListView != null) {
            titleList = new ArrayList<>(listData.keySet());

            adapter = new CustomExpandableListAdapter(getActivity(), titleList, listData);

            expandableListView.setAdapter(adapter);

            // Listview Group expand listener
            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                @Override
                public void onGroupExpand(int groupPosition) {
                    Toast.makeText(getContext(),
                            titleList.get(groupPosition)
                                    + " List Expanded.",
                            Toast.LENGTH_SHORT).show();
                }
            });

            // Listview Group collasped listener
            expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                @Override
                public void onGroupCollapse(int groupPosition) {
                    Toast.makeText(getContext(),
                            titleList.get(groupPosition)
                                    + " List Collapsed.",
                            Toast.LENGTH_SHORT).show();

                }
            });

            // Listview on child click listener
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    drawer_layout.closeDrawer(Gravity.END);

                    List<Products> productsList = new ArrayList<>();
                    // There are three cases. "All" under group "All" shows every liquidation
                    // product. "All" under another group keeps the products whose category exactly
                    // equals the group title; this match is case-sensitive, while
                    // createSubCategory groups ignoring case. Any other child keeps the products
                    // whose subcategory equals the child name, with no category check, so a
                    // same-named subcategory in another category is included too.
                    if(data.get(
                            titleList.get(groupPosition)).get(
                            childPosition).equals("All")){
                        if(titleList.get(groupPosition).equals("All")){
                            productsList = allProducts;
                        } else {
                            for(Products products: allProducts){
                                if(products.getCategory().equals(titleList.get(groupPosition))){
                                    productsList.add(products);
                                }
                            }
                        }
                    } else {
                        for(Products products: allProducts){
                            if(products.getSubcategory().equals( data.get(
                                    titleList.get(groupPosition)).get(
                                    childPosition))){
                                productsList.add(products);
                            }
                        }
                    }

                    // A fresh adapter replaces the old one, so an earlier search filter does not
                    // carry over; the text left in the search view is only applied again once it
                    // changes.
                    rvAdapterProducts = new RvAdapterProducts(getActivity(), (ArrayList<Products>) productsList, (ProductsActivity) getActivity(), pricePermission, ProductsActivity.executiveDataResponse.getCompanyCode(), "2");
                    rvProducts.setAdapter(rvAdapterProducts);

                    Toast.makeText(
                            getContext(),
                            "Clicked: "
                                    + titleList.get(
                                    groupPosition)
                                    + " -> "
                                    + data.get(
                                    titleList.get(
                                            groupPosition)).get(
                                    childPosition),
                            Toast.LENGTH_SHORT)
                            .show();
                    // Returning false leaves the click unconsumed, so ExpandableListView's default
                    // handling also runs.
                    return false;
                }
            });
        }
    }

    /**
     * For each category, collects after a leading "All" the subcategories of the products in
     * filteredArtList whose category matches ignoring case. For example, products Tea/Green,
     * Tea/Black and tea/Green give Tea -> [All, Green, Black]. Group "All" gets only [All] unless
     * some product's category is itself "All".
     */
    public LinkedHashMap<String, List<String>> createSubCategory(ArrayList<String> categories){
        LinkedHashMap<String, List<String>> listOfMenuDetails = new LinkedHashMap<>();
        for(int i = 0; i < categories.size(); i++) {
            ArrayList<String> subCategories = new ArrayList<>();
            subCategories.add(0, "All");
            for(int j = 0; j < rvAdapterProducts.filteredArtList.size(); j++) {
                if(categories.get(i).equalsIgnoreCase(rvAdapterProducts.filteredArtList.get(j).getCategory())) {
                    subCategories.add(rvAdapterProducts.filteredArtList.get(j).getSubcategory());
                }
            }
            // LinkedHashSet drops repeats but keeps first-seen order, so "All" stays first and the
            // subcategories stay in product order.
            subCategories = new ArrayList<>(new LinkedHashSet<>(subCategories));
            listOfMenuDetails.put(categories.get(i), subCategories);
        }

        return listOfMenuDetails;
    }

    private void initViews(View rootView) {
        rvProducts = rootView.findViewById(R.id.rvProducts);
        svNormalSearch = rootView.findViewById(R.id.svNormalSearch);
        ivCategory = rootView.findViewById(R.id.ivCategory);
        // The drawer list may be missing from the layout; setCategories checks it for null, while
        // the other views are used unchecked.
        expandableListView = rootView.findViewById(R.id.right_drawer);
        drawer_layout = rootView.findViewById(R.id.drawer_layout);
    }
}
