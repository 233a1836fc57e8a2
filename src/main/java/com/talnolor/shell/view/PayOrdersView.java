/*
 * Shows the player's payment orders in a list, with buttons to copy a chosen order id, contact
 * customer service and close. show inflates the layout on the UI thread, adds it to the host
 * activity and calls requestOrdersData. That method posts the server id, the Base64 player name
 * and the game key to the configured order URL. The HTTP callback parses a JSON array into
 * OrderInfo rows in a new ItemAdapter. showListOrders then posts that adapter to the activity
 * handler, which attaches it to the list. Tapping a row stores it in selectedOrder, which copy
 * reads.
 */
package com.talnolor.shell.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbetro.shell.R;
import com.ixbetro.util.HttpConnection;
import com.selritra.api.SelritraAPI;
import com.talnolor.shell.Config;
import com.talnolor.shell.IxbetroHelper;
import com.talnolor.shell.IxbetroPay;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayOrdersView {
    private ViewGroup layout;
    private ListView listOrders;
    private Button btnCopy;
    private Button btnKF;
    private ImageButton btnClose;
    /**
     * Row last tapped in the list. While it is null, copy only shows a prompt.
     */
    private OrderInfo selectedOrder;

    /**
     * One display row; each field is a string already formatted from a server order entry.
     */
    private static class OrderInfo
    {
        public String orderId;
        public String time;
        public String moneyInfo;
        public String statusInfo;
    }

    /**
     * Adapter over an in-memory list that only grows. addOrderInfo does not notify the list of
     * changes, so rows must be added before the adapter is attached.
     */
    private static class ItemAdapter extends BaseAdapter {
        private List<OrderInfo> list= new ArrayList<OrderInfo>();

        public void addOrderInfo(OrderInfo orderInfo)
        {
            list.add(orderInfo);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderInfo orderInfo = (OrderInfo)getItem(position);
            ViewGroup itemLayout = null;
            // Reuses a recycled row view when the list supplies one and inflates only when
            // convertView is null. All four text fields are set every time, so no text from a
            // previous row remains.
            if (convertView == null) {
                itemLayout = (ViewGroup) IxbetroHelper
                        .getActivity()
                        .getLayoutInflater()
                        .inflate(R.layout.ixbetro_pay_order_item, null);
            } else {
                itemLayout = (ViewGroup)convertView;
            }

            TextView txtOrder = (TextView)itemLayout.findViewById(R.id.txtOrder);
            TextView txtTime = (TextView)itemLayout.findViewById(R.id.txtTime);
            TextView txtMoney = (TextView)itemLayout.findViewById(R.id.txtMoney);
            TextView txtState = (TextView)itemLayout.findViewById(R.id.txtState);
            txtMoney.setText(orderInfo.moneyInfo);
            txtState.setText(orderInfo.statusInfo);
            txtOrder.setText(orderInfo.orderId);
            txtTime.setText(orderInfo.time);
            return itemLayout;
        }
    }

    private void init() {
        layout = (ViewGroup) IxbetroHelper.getActivity()
                .getLayoutInflater()
                .inflate(R.layout.ixbetro_pay_orders_view, null);

        listOrders = (ListView)layout.findViewById(R.id.listOrders);
        btnCopy = (Button)layout.findViewById(R.id.btnCopy);
        btnKF = (Button)layout.findViewById(R.id.btnKF);
        btnClose = (ImageButton)layout.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });

        btnKF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactCustomerService();
            }
        });

        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy();
            }
        });

        listOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped row's orderId is used later, by copy.
                selectedOrder = (OrderInfo)listOrders.getAdapter().getItem(position);
            }
        });
    }

    public void show()
    {
        IxbetroHelper.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                init();
                IxbetroHelper.getActivity().showView(layout);
                // Runs after init, so listOrders exists by the time the response is attached to
                // it.
                requestOrdersData();
            }
        });
    }

    private void close()
    {
        IxbetroHelper.getActivity().hideView(layout);
    }

    public void copy() {
        if(selectedOrder == null)
            SelritraAPI.getCommonDelegate().showToast("请先选择订单项", Toast.LENGTH_SHORT);
        else
        {
            // Uses android.text.ClipboardManager, whose setText puts plain text on the system
            // clipboard.
            ClipboardManager clip = (ClipboardManager) IxbetroHelper.getActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(selectedOrder.orderId);

            SelritraAPI.getCommonDelegate().showToast("订单号已经复制", Toast.LENGTH_SHORT);
        }
    }

    //联系客服.
    public void contactCustomerService(){
        //移除当前订单界面.
        close();

        IxbetroPay.native_contactCustomerService();
    }

    private void requestOrdersData()
    {
        // The wait view is hidden at the end of the HTTP callback on every path: success, parse
        // error or a non-200 response.
        SelritraAPI.getCommonDelegate().showWaitView(10);

        // A new adapter for each request, so the list shows only the latest response and never
        // appends to an older one.
        final ItemAdapter itemAdapter = new ItemAdapter();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("serverId", String.valueOf(SelritraAPI.getLoginDelegate().getSelectServer())));
        String playerName = SelritraAPI.getLoginDelegate().getCurrentPlayerParam("name");
        // The player name is sent as Base64 without line breaks, encoded from getBytes in the
        // platform default charset. For example, "abc" is sent as "YWJj".
        params.add(new BasicNameValuePair("playerName", Base64.encodeToString(playerName.getBytes(),Base64.NO_WRAP)));
        params.add(new BasicNameValuePair("gameKey", Config.instance().Game_Key));
        HttpConnection.create(Config.instance().TrackPayOrderUrl, params,
                new HttpConnection.CallbackListener() {

                    @Override
                    public void callBack(int responseCode, String content) {
                        // Only HTTP 200 is parsed. Any other code shows a retry toast and the list
                        // stays empty.
                        if (responseCode == HttpStatus.SC_OK) {
                            try {
                                // The body must be a JSON array of objects, each with money,
                                // gameMoney, orderId, statusDesc and creationTime. A missing key
                                // or wrong type throws JSONException, and then no rows are shown,
                                // not even those already parsed.
                                JSONArray jsonArray = new JSONArray(content);
                                for(int i = 0; i < jsonArray.length(); ++i)
                                {
                                    JSONObject jsonObj = (JSONObject)jsonArray.get(i);
                                    OrderInfo orderInfo = new OrderInfo();
                                    double money = jsonObj.getDouble("money");
                                    int gameMoney = jsonObj.getInt("gameMoney");
                                    // For example, money 6 and gameMoney 60 give "6.0(60 元宝)",
                                    // because the double is printed with its decimal part.
                                    orderInfo.moneyInfo = money + "(" +gameMoney + " 元宝)";
                                    orderInfo.orderId = jsonObj.getString("orderId");
                                    orderInfo.statusInfo = jsonObj.getString("statusDesc");
                                    orderInfo.time = jsonObj.getString("creationTime");
                                    itemAdapter.addOrderInfo(orderInfo);
                                }
                                // showListOrders posts to the activity handler, so the adapter is
                                // set on that handler's thread whichever thread runs this
                                // callback.
                                showListOrders(itemAdapter);
                            } catch (JSONException e) {
                                SelritraAPI.getCommonDelegate().showToast("订单列表解析错误!请联系客服!",
                                        Toast.LENGTH_LONG);
                            }
                        } else {
                            SelritraAPI.getCommonDelegate().showToast("无法获取订单列表,请尝试重试!",
                                    Toast.LENGTH_LONG);
                        }
                        SelritraAPI.getCommonDelegate().hideWaitView();
                    }

                }).exec(true);
    }

    /**
     * Posts instead of calling setAdapter directly, so the list is changed only on the activity
     * handler's thread.
     */
    private void showListOrders(final ItemAdapter itemAdapter)
    {
        IxbetroHelper.getActivity().getHandler().post(new Runnable() {
            @Override
            public void run() {
                listOrders.setAdapter(itemAdapter);
            }
        });
    }

}
