/*
 * Keeps a list of pending pay orders in an encrypted JSON file under the app's files directory and
 * re-checks them with the server. loadOrders reads the whole file and parseOrders decrypts it into
 * PayInfoBean objects. addOrder and removeOrder each load the list, change it in memory, then
 * serialize, encrypt and overwrite the file. scheduleOrderCheck starts a status query per order,
 * and OrderQueryCallback calls back into queryPayResult to retry or into removeOrder once an order
 * is paid.
 */
package com.dalterio.sdk.core.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalterio.sdk.core.http.ApiRequester;
import com.dalterio.sdk.core.http.ReqUrls;
import com.dalterio.sdk.core.model.bean.PayInfoBean;
import com.dalterio.sdk.core.utils.SdkLog;
import com.dalterio.sdk.core.utils.WebActionHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayOrderStore {

    /**
     * Directory under context.getFilesDir(); ORDERS_FILE inside it holds the encrypted list, and
     * that file name is also the second argument to encrypt and decrypt.
     */
    private static final String ORDERS_DIR = "rastargame_orders";//订单文件路径
    private static final String ORDERS_FILE = "orders.config";
    /**
     * The context parameters of loadOrders, addOrder and removeOrder are not read; file paths and
     * WebActionHelper always use this field.
     */
    Context context;

    public PayOrderStore(Context context){
        this.context = context;
    }

    /**
     * 加载ORDERS_FILE下的PayInfoBean
     *
     * @param context 上下文
     * @return PayInfoBean list
     */
    public List<PayInfoBean> loadOrders(Context context) {
        // Returns null, not an empty list, when the file is missing or empty, or when decryption
        // or parsing fails.
        List<PayInfoBean> orderList = null;

        // getOrdersFile creates the file when absent, so this returns early only if creation
        // failed.
        if (!getOrdersFile().exists()) return orderList;

        BufferedReader reader = null;
        String orderData = "";
        try {
            int line = 1;
            reader = new BufferedReader(new FileReader(getOrdersFile()));
            String tempString;
            while ((tempString = reader.readLine()) != null) {
                // Lines are joined without separators, so line breaks in the stored text are
                // dropped before decryption.
                orderData = orderData + tempString;
                line++;
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        if (orderData.equals(""))
            return orderList;

        // parseOrders runs twice here, once for the log and once for the result, so the file
        // content is decrypted twice.
        SdkLog.warn("orders list: " + parseOrders(orderData));
        orderList = parseOrders(orderData);
        return orderList;
    }

    /**
     * 删除某一个payOrder，将完成支付的order删除
     *
     * @param context
     * @param orderNo
     */
    public void removeOrder(Context context, String orderNo) {
        // A null list, whether from an empty or unreadable file, leaves the file untouched.
        List<PayInfoBean> orderList = loadOrders(context);
        if (orderList == null)
            return;

        // Collects the orders to keep; every entry with the given order number is dropped,
        // duplicates included.
        List<PayInfoBean> keptList = new ArrayList<>();
        for (PayInfoBean paybean : orderList) {
            if (!paybean.getOrder_no().equals(orderNo)) {
                keptList.add(paybean);
            }
        }
        SdkLog.warn("当前删除订单号：" + orderNo);
        SdkLog.warn("剩余订单数量：" + keptList.size());
        // 改写文件
        try {
            File orderFile = getOrdersFile();
            if (orderFile.exists()) {
                // When no orders remain, serializeOrders returns an empty string, so the file is
                // truncated to empty and later loads return null.
                String buffer = serializeOrders(keptList);
                FileWriter fileWriter = new FileWriter(orderFile.getAbsolutePath(), false);
                fileWriter.write(buffer);
                fileWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一个支付订单号到文件缓存
     *
     * @param context
     * @param currentBean
     */
    public void addOrder(Context context, PayInfoBean currentBean) {
        // The new order is appended even if its order number is already saved; removeOrder later
        // drops every copy at once.
        List<PayInfoBean> orderList = loadOrders(context);
        if (orderList == null) {
            orderList = new ArrayList<>();
            orderList.add(currentBean);
        } else {
            orderList.add(currentBean);
        }
        SdkLog.warn("添加List：" + orderList);
        // 写文件
        try {
            File orderFile = getOrdersFile();
            // getOrdersFile has just created the file if needed, so this branch normally runs. An
            // unreadable existing file gives a null list above and is overwritten with only the
            // new order.
            if (orderFile.exists()) {
                String buffer = serializeOrders(orderList);
                FileWriter fileWriter = new FileWriter(orderFile.getAbsolutePath(), false);
                fileWriter.write(buffer);
                fileWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 解析固定的JSON格式
    /*
        {
            order:[
                {
                    order_no:
                    money
                },
                {
                    order_no:
                    money
                }
            ]
        }
     */
    private List<PayInfoBean> parseOrders(String orderData) {
        // Any failure, such as a decrypt error or a missing order, order_no or money key, returns
        // null rather than a partial list.
        List<PayInfoBean> payinfoes = null;
        try {

            String content = new WebActionHelper(this.context).decrypt(orderData, ORDERS_FILE);

            JSONObject object = new JSONObject(content);
            payinfoes = new ArrayList<>();
            JSONArray array = object.getJSONArray("order");

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                PayInfoBean payInfoBean = new PayInfoBean();
                payInfoBean.setOrder_no(obj.getString("order_no"));
                payInfoBean.setMoney(obj.getString("money"));
                payinfoes.add(payInfoBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
            payinfoes = null;
        }

        return payinfoes;
    }

    // 生成固定的JSON格式
    private String serializeOrders(List<PayInfoBean> orderList) {
        String content = "";
        try {
            // A null or empty list yields an empty string, and so does a failure while building or
            // encrypting; callers write that string as the whole file.
            if (orderList == null || orderList.size() <= 0) {
                return content;
            }

            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            for (int i = 0; i < orderList.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("order_no", orderList.get(i).getOrder_no());
                obj.put("money", orderList.get(i).getMoney());
                array.put(obj);
            }
            object.put("order", array);

            content = new WebActionHelper(context).encrypt(object.toString(), ORDERS_FILE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }


    private String getOrdersDirPath() {
        String path = null;
        File dirFile = new File(context.getFilesDir() + File.separator + ORDERS_DIR);
        try {
            // The result of mkdirs is not checked; the path is returned either way.
            if (!dirFile.exists() && !dirFile.isFile()) {
                dirFile.mkdirs();
            }
            path = dirFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    private File getOrdersFile() {
        File file = new File(getOrdersDirPath() + File.separator + ORDERS_FILE);
        try {
            // Creating the file here means the callers' exists checks succeed whenever creation
            // works.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public void scheduleOrderCheck(List<PayInfoBean> orderList) {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one; the checks run there one second later.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkLog.debug("开始检查上次 order-------------");
                if (orderList == null || orderList.size() <= 0) {
                    return;
                }
                ApiRequester httpClient = ApiRequester.getInstance(context);

                for (PayInfoBean paybean : orderList) {
                    // Each order starts with a budget of 2. queryPayResult sends a request whose
                    // callback holds 1. A failed reply calls queryPayResult(1), which sends a
                    // second request holding 0, and the next failure stops at countDown < 1. That
                    // gives at most two requests per order.
                    queryPayResult(httpClient, 2, paybean, paybean.getOrder_no());
                }

            }
        }, 1000L);//1000是延时时间ms
    }

    // countDown 为剩余查询次数，小于1时不再查询
    void queryPayResult(final ApiRequester httpClient, final int countDown, final PayInfoBean payInfo, final String orderNo) {
        if (countDown < 1) {
            return;
        }
        // countDown is decremented before it is handed to the callback, so it counts requests
        // still to be sent, including this one.
        httpClient.notifyPayResult(ReqUrls.API_PAY_QUERYORDER, payInfo, new OrderQueryCallback(this, countDown - 1, httpClient, payInfo, orderNo));
    }


    public boolean hasSavedOrders() {
        // This only tests existence and does not create the file, though getOrdersDirPath may
        // create the directory. An empty file left by any earlier getOrdersFile call still counts
        // as true.
        File file = new File(getOrdersDirPath() + File.separator + ORDERS_FILE);
        try {
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
