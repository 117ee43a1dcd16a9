/*
 * The endpoints of the backend replacement (see BackendReplacement): each answer is computed from
 * the in-memory state and the request's fields, in the shape that the app's own parsers read.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class Endpoints {

    static final int PAGE_SIZE = 5;
    static final String IMAGE_URL = "https://api.example/images/";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<String> POST_ONLY = Arrays.asList("Registration/RegisterOtp",
            "Registration/RegisterCp", "Registration/RegisterCpUser",
            "CollectionPointApi/CreateTicket", "CollectionPointApi/CreateUnsoldTicket", "CollectionPointApi/SalesProduct",
            "TransactionApi/UploadDefectImage", "TransactionApi/UpdateProcessingReplacement",
            "TransactionApi/UpdateServiceCompleted", "TransactionApi/AcknowledeCp");

    private Endpoints() {
    }

    /** Completes the seeded tickets with the defaults and gives each its first history entry. */
    static void seed(JSONObject state) throws JSONException {
        state.put("otps", new JSONObject()).put("sales", new JSONObject()).put("history", new JSONObject());
        for (String[] kind : new String[][]{{"tickets", "ticketDefaults"}, {"unsoldTickets", "unsoldDefaults"}}) {
            JSONArray tickets = state.getJSONArray(kind[0]);
            for (int i = 0; i < tickets.length(); i++) {
                JSONObject ticket = new JSONObject(state.getJSONObject(kind[1]).toString());
                JSONObject own = tickets.getJSONObject(i);
                for (Iterator<String> keys = own.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    ticket.put(key, own.get(key));
                }
                tickets.put(i, ticket);
                addHistory(state, ticket, "Ticket created", ticket.getString("ticketcreatedname"));
            }
        }
    }

    /** The answer to one request: JSON, bytes of an image, or null where no endpoint has that path. */
    static Object answer(JSONObject state, String path, Map<String, String> in, boolean post) throws JSONException {
        if (path.startsWith("/images/")) {
            String image = state.getJSONObject("images").optString(path.substring("/images/".length()), null);
            return image == null ? null : Base64.getMimeDecoder().decode(image);
        }
        path = path.replaceAll("/+$", "");
        if (!post && in.isEmpty() && POST_ONLY.contains(path)) {
            // the app requests each POST endpoint once by GET with no fields first: change nothing
            return status(1, "Use POST");
        }
        switch (path) {
            case "Registration/Login":
                return login(state, in);
            case "Registration/GetCpBranch":
                return names(state.getJSONArray("branches"), null, null);
            case "Registration/GetCpChannel":
                return names(state.getJSONArray("channels"), null, null);
            case "Registration/GetCpType":
                return names(state.getJSONArray("cpTypes"), null, null);
            case "Registration/GetShopType":
                return names(state.getJSONArray("shopTypes"), null, null);
            case "Registration/GetSo":
                return names(state.getJSONArray("salesOfficers"), "branch=" + in.get("banch"), "channel=" + in.get("channel"));
            case "Registration/GetLocation":
                return location(state, in.get("PinCode"));
            case "Registration/CheckSapCode":
                return checkSapCode(state, in.get("SapCode"));
            case "Registration/RegisterOtp":
                return registerOtp(state, in.get("MobileNo"));
            case "Registration/RegisterCp":
            case "Registration/RegisterCpUser":
                return register(state, in, path.endsWith("User"));
            case "Registration/CheckDetail":
                return checkDetail(state, in.get("Barcode"));
            case "Registration/Getproductscp":
                return registeredProducts(state, in.get("cp_id"));
            case "Registration/UpdateToken":
                return updateToken(state, in);
            case "CarltonApi/GetDefects":
            case "CollectionPointApi/GetDefectCategory":
                return status(0, "Success").put("defects", state.getJSONArray(path.startsWith("Carlton") ? "defects" : "defectCategories"));
            case "CollectionPointApi/GetDefectMasteronCategory":
                return defectIssues(state, in.get("id"));
            case "CollectionPointApi/GetCP":
                return shops(state, in.get("CPID"));
            case "CollectionPointApi/GetServiceEnginer":
                return names(state.getJSONArray("technicians"), "cp_id=" + in.get("CP_ID"), null);
            case "CollectionPointApi/CreateTicket":
                return createTicket(state, in);
            case "CollectionPointApi/CreateUnsoldTicket":
                return createUnsoldTicket(state, in);
            case "CollectionPointApi/GetTicketUnsold":
                return page(state.getJSONArray("unsoldTickets"), in.get("Cp_Id"), null, null, null, in.get("pageNo"));
            case "CollectionPointApi/SearchTicketUnsold":
            case "TransactionApi/SearchTicket":
                return page(state.getJSONArray(path.startsWith("Coll") ? "unsoldTickets" : "tickets"), in.get("CP_Id"), null,
                        in.get("searchtype"), in.get("searchtext"), in.get("pageNo")).put("statuscode", 0).put("statusmessage", "Success");
            case "CollectionPointApi/GetStartOtpUnsold":
                return startOtp(state, in.get("ticketno"));
            case "CollectionPointApi/CheckProductDetail":
                return checkProductDetail(state, in.get("Barcode"));
            case "CollectionPointApi/SalesProduct":
                return addToSale(state, in);
            case "CollectionPointApi/GetSalesProduct":
                return openSale(state, in.get("Mobile"));
            case "CollectionPointApi/SaveSalesProduct":
                return saveSale(state, in.get("Mobile"));
            case "TransactionApi/GetRepairTicket":
                return page(state.getJSONArray("tickets"), in.get("Cp_Id"), "Repair", null, null, in.get("pageNo"));
            case "TransactionApi/GetReplacementTicket":
                return page(state.getJSONArray("tickets"), in.get("Cp_Id"), "Replacement", null, null, in.get("pageNo"));
            case "TransactionApi/GetTicketHistory":
                JSONArray history = state.getJSONObject("history").optJSONArray(in.get("TicketNo"));
                return new JSONObject().put("TH", history == null ? new JSONArray() : history);
            case "TransactionApi/GetWareHouse":
                return new JSONObject().put("Ware", filter(state.getJSONArray("warehouses"), "cp_id", in.get("Cp_Id")));
            case "TransactionApi/UploadDefectImage":
                return uploadImages(state, in);
            case "TransactionApi/UpdateProcessingReplacement":
                return updateProcessing(state, in);
            case "TransactionApi/UpdateServiceCompleted":
                return updateServiceCompleted(state, in);
            case "TransactionApi/GetAcknowledgeCp":
                return acknowledgement(state, in.get("id"));
            case "TransactionApi/GetwarehouseStatus":
                return status(0, "Success").put("Reason", state.getJSONArray("warehouseStatuses"));
            case "TransactionApi/AcknowledeCp":
                return acknowledge(state, in);
            default:
                return null;
        }
    }

    static JSONObject status(int code, String message) throws JSONException {
        return new JSONObject().put("statuscode", code).put("statusmessage", message);
    }

    private static JSONObject message(boolean error, String message) throws JSONException {
        return new JSONObject().put("Error", error).put("Message", new JSONArray().put(new JSONObject().put("Msg", message)));
    }

    static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (value != null && value.equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    private static JSONArray filter(JSONArray items, String key, String value) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(key).equals(value)) {
                found.put(items.getJSONObject(i));
            }
        }
        return found;
    }

    private static int nextId(JSONArray items, String key) throws JSONException {
        int max = 0;
        for (int i = 0; i < items.length(); i++) {
            max = Math.max(max, items.getJSONObject(i).optInt(key));
        }
        return max + 1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    private static String userName(JSONObject state, String userId) throws JSONException {
        JSONObject user = find(state.getJSONArray("users"), "user_id", userId);
        return user == null ? "" : user.getString("name");
    }

    private static void addHistory(JSONObject state, JSONObject ticket, String remark, String by) throws JSONException {
        JSONObject history = state.getJSONObject("history");
        String key = ticket.getString("ticketno");
        if (!history.has(key)) {
            history.put(key, new JSONArray());
        }
        String date = history.getJSONArray(key).length() == 0 ? ticket.getString("ticketcreatedon") : now();
        history.getJSONArray(key).put(new JSONObject().put("Remark", remark).put("Cdate", date).put("CreatorName", by)
                .put("Mdate", date).put("ModifierName", by).put("ticketstatus", ticket.getString("ticketstatusname")));
    }

    private static void setStatus(JSONObject state, JSONObject ticket, int statusId, String remark, String userId) throws JSONException {
        ticket.put("ticketstatusid", statusId).put("ticketstatusname", state.getJSONObject("statusNames").getString("" + statusId))
                .put("ticketlastmodifiedon", now()).put("ticketmodifiedname", userName(state, userId));
        addHistory(state, ticket, remark, userName(state, userId));
    }

    /** {statuscode, statusmessage, Branch:[{id, name}]} of the items whose fields match each "key=value". */
    private static JSONObject names(JSONArray items, String match1, String match2) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (matches(item, match1) && matches(item, match2)) {
                out.put(new JSONObject().put("id", item.getInt("id")).put("name", item.getString("name")));
            }
        }
        return status(0, "Success").put("Branch", out);
    }

    private static boolean matches(JSONObject item, String match) {
        if (match == null) {
            return true;
        }
        String[] pair = match.split("=", 2);
        return item.optString(pair[0]).equals(pair[1]);
    }

    private static JSONObject login(JSONObject state, Map<String, String> in) throws JSONException {
        JSONObject user = find(state.getJSONArray("users"), "cp_cont", in.get("cp_cont"));
        if (user == null || !user.getString("cp_password").equals(in.get("cp_password"))) {
            return status(1, "Invalid mobile number or password");
        }
        if (!user.getBoolean("approved")) {
            return status(2, "Your registration is waiting for approval");
        }
        JSONObject cp = new JSONObject(find(state.getJSONArray("cps"), "id", user.getString("cp_id")).toString());
        cp.put("user_id", user.getString("user_id"));
        return status(0, "Success").put("CP", cp);
    }

    private static JSONObject location(JSONObject state, String pincode) throws JSONException {
        JSONObject place = find(state.getJSONArray("pincodes"), "pincode", pincode);
        return place == null ? new JSONObject() : new JSONObject().put("city", place.getString("city")).put("Zone", place.getString("Zone"));
    }

    private static JSONObject checkSapCode(JSONObject state, String sapCode) throws JSONException {
        JSONObject cp = find(state.getJSONArray("cps"), "cp_sapcode", sapCode);
        return cp == null ? status(1, "No collection point has this SAP code") : status(0, "Success").put("CP", cp);
    }

    private static JSONObject registerOtp(JSONObject state, String mobile) throws JSONException {
        if (mobile == null || mobile.isEmpty()) {
            return message(true, "Please enter your mobile number");
        }
        String otp = String.format("%04d", RANDOM.nextInt(10000));
        state.getJSONObject("otps").put(mobile, otp);
        return message(false, "OTP sent to " + mobile);
    }

    private static JSONObject register(JSONObject state, Map<String, String> in, boolean toExistingCp) throws JSONException {
        JSONArray users = state.getJSONArray("users");
        if (find(users, "cp_cont", in.get("cp_cont")) != null) {
            return message(true, "This mobile number is already registered");
        }
        String otp = state.getJSONObject("otps").optString(field(in, "cp_cont"));
        if (otp.isEmpty() || !otp.equals(in.get("otp"))) {
            return message(true, "Incorrect OTP");
        }
        String cpId = in.get("id");
        if (toExistingCp) {
            if (find(state.getJSONArray("cps"), "id", cpId) == null) {
                return message(true, "Unknown collection point");
            }
        } else {
            JSONArray cps = state.getJSONArray("cps");
            cpId = "" + nextId(cps, "id");
            JSONObject cp = new JSONObject().put("id", cpId).put("shops", new JSONArray().put(cpId)).put("cp_country", "India");
            for (String key : new String[]{"cp_name", "cp_cont", "cp_email", "cp_shop", "cp_pincode", "cp_city", "cp_address",
                    "cp_sapcode", "cp_altcontact", "cp_zone", "cp_category", "cp_channel", "cp_type", "cp_branchcode",
                    "cp_contactperson", "cp_so", "cp_shopType", "cp_EmpId"}) {
                cp.put(key, in.containsKey(key) ? in.get(key) : "");
            }
            cps.put(cp);
        }
        users.put(new JSONObject().put("user_id", "" + nextId(users, "user_id")).put("cp_id", cpId)
                .put("name", in.containsKey("cp_contactperson") ? in.get("cp_contactperson") : in.get("cp_name"))
                .put("cp_cont", in.get("cp_cont")).put("cp_email", in.get("cp_email"))
                .put("cp_password", in.get("cp_password")).put("approved", false));
        state.getJSONObject("otps").remove(in.get("cp_cont"));
        return message(false, "Registration details sent for approval");
    }

    private static JSONObject checkDetail(JSONObject state, String barcode) throws JSONException {
        JSONObject product = find(state.getJSONArray("products"), "barcode", barcode);
        if (product == null) {
            return message(true, "Invalid barcode").put("isregistered", false).put("isblacklisted", false).put("unsoldTicketCreated", false);
        }
        boolean unsoldTicketCreated = find(state.getJSONArray("unsoldTickets"), "productbarcode", barcode) != null;
        return message(false, product.getString("name")).put("isregistered", find(state.getJSONArray("registrations"), "barcode", barcode) != null)
                .put("isblacklisted", product.getBoolean("blacklisted")).put("unsoldTicketCreated", unsoldTicketCreated);
    }

    private static JSONArray registeredProducts(JSONObject state, String cpId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray registrations = filter(state.getJSONArray("registrations"), "cp_id", cpId);
        for (int i = 0; i < registrations.length(); i++) {
            JSONObject registration = registrations.getJSONObject(i);
            JSONObject product = find(state.getJSONArray("products"), "barcode", registration.getString("barcode"));
            out.put(new JSONObject().put("id", registration.getInt("id")).put("prd_barcode", registration.getString("barcode"))
                    .put("prd_sapcode", product.getString("sapcode")).put("prd_name", product.getString("name"))
                    .put("prd_dop", registration.getString("dop")).put("prd_invoice", registration.getString("invoice"))
                    .put("prd_date", registration.getString("date")).put("prd_registrationstatus", registration.getString("status")));
        }
        return out;
    }

    private static JSONObject updateToken(JSONObject state, Map<String, String> in) throws JSONException {
        JSONObject user = find(state.getJSONArray("users"), "user_id", in.get("UserId"));
        if (user == null) {
            return status(1, "Unknown user");
        }
        user.put("token", in.get("Token"));
        return status(0, "Token updated");
    }

    private static JSONObject defectIssues(JSONObject state, String categoryId) throws JSONException {
        JSONArray issues = filter(state.getJSONArray("defectIssues"), "category", categoryId);
        JSONArray out = new JSONArray();
        for (int i = 0; i < issues.length(); i++) {
            out.put(new JSONObject().put("id", issues.getJSONObject(i).getInt("id")).put("text", issues.getJSONObject(i).getString("text")));
        }
        return status(0, "Success").put("GeneralList", out);
    }

    private static JSONObject shops(JSONObject state, String cpId) throws JSONException {
        JSONObject cp = find(state.getJSONArray("cps"), "id", cpId);
        if (cp == null) {
            return status(1, "Unknown collection point");
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < cp.getJSONArray("shops").length(); i++) {
            JSONObject shop = find(state.getJSONArray("cps"), "id", cp.getJSONArray("shops").getString(i));
            out.put(new JSONObject().put("CP_ID", shop.getInt("id")).put("CP_Name", shop.getString("cp_name")));
        }
        return status(0, "Success").put("GETCPName", out);
    }

    private static String field(Map<String, String> in, String key) {
        return in.containsKey(key) ? in.get(key) : "";
    }

    private static String storeImage(JSONObject state, String name, String base64) throws JSONException {
        state.getJSONObject("images").put(name, base64);
        return IMAGE_URL + name;
    }

    private static JSONObject newTicket(JSONObject state, String defaultsKey, String arrayKey, String defectsKey,
                                        Map<String, String> in) throws JSONException {
        JSONObject ticket = new JSONObject(state.getJSONObject(defaultsKey).toString());
        JSONObject defect = find(state.getJSONArray(defectsKey), "id", field(in, "defect_id"));
        JSONObject technician = find(state.getJSONArray("technicians"), "id", field(in, "technician_id"));
        String created = now();
        ticket.put("ticketno", nextId(state.getJSONArray(arrayKey), "ticketno")).put("cp_id", field(in, "CP_ID"))
                .put("productbarcode", field(in, "Product_Barcode")).put("productname", field(in, "Product_Name"))
                .put("defectid", defect.getInt("id")).put("defectname", defect.getString(defectsKey.equals("defects") ? "defect_nature" : "text"))
                .put("technicianid", technician == null ? 0 : technician.getInt("id"))
                .put("technicianname", technician == null ? "" : technician.getString("name"))
                .put("ticketcreatedon", created).put("ticketlastmodifiedon", created)
                .put("ticketcreatedname", userName(state, field(in, "UserId"))).put("ticketmodifiedname", userName(state, field(in, "UserId")));
        if (!field(in, "defect").isEmpty()) {
            ticket.put("defectimagebycollectionpoint", storeImage(state, ticket.getInt("ticketno") + "-defect.png", field(in, "defect")));
        }
        state.getJSONArray(arrayKey).put(ticket);
        return ticket;
    }

    private static JSONObject createTicket(JSONObject state, Map<String, String> in) throws JSONException {
        if (find(state.getJSONArray("products"), "barcode", field(in, "Product_Barcode")) == null) {
            return status(1, "Invalid barcode");
        }
        JSONObject ticket = newTicket(state, "ticketDefaults", "tickets", "defects", in);
        JSONObject place = find(state.getJSONArray("pincodes"), "pincode", field(in, "Customer_Pincode"));
        if (place != null) {
            ticket.put("customercity", place.getString("city")).put("customerstate", place.getString("state"))
                    .put("customerzone", place.getString("Zone"));
        }
        String barcode = field(in, "Product_Barcode");
        ticket.put("productstockno", barcode.split("-")[0]).put("customername", field(in, "Customer_Name"))
                .put("customermobile", field(in, "Customer_Number")).put("pincode", Integer.parseInt("0" + field(in, "Customer_Pincode")))
                .put("productdop", field(in, "Customer_BillDate")).put("iscarlton", barcode.startsWith("CA") ? 1 : 0)
                .put("productbill", in.containsKey("Customer_BillImage") && !field(in, "Customer_BillImage").isEmpty()
                        ? storeImage(state, "bill-" + ticket.getInt("ticketno") + ".png", field(in, "Customer_BillImage")) : "");
        addHistory(state, ticket, field(in, "remark"), ticket.getString("ticketcreatedname"));
        return status(0, "Ticket created successfully");
    }

    private static JSONObject createUnsoldTicket(JSONObject state, Map<String, String> in) throws JSONException {
        if (find(state.getJSONArray("unsoldTickets"), "productbarcode", field(in, "Product_Barcode")) != null) {
            return status(1, "Ticket Already Created For This Barcode");
        }
        JSONObject ticket = newTicket(state, "unsoldDefaults", "unsoldTickets", "defectIssues", in);
        ticket.put("invoice_number", field(in, "invoice_no")).put("invoice_date", field(in, "invoice_date"))
                .put("operationtype", "2".equals(field(in, "Operation_Type")) ? "Replacement" : "Repair");
        addHistory(state, ticket, field(in, "remark"), ticket.getString("ticketcreatedname"));
        return status(0, "Ticket created successfully");
    }

    /** One page of a CP's tickets, of one operation type or matching a search, with the count of all. */
    private static JSONObject page(JSONArray tickets, String cpId, String operationType, String searchType,
                                   String searchText, String pageNo) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < tickets.length(); i++) {
            JSONObject ticket = tickets.getJSONObject(i);
            if (ticket.getString("cp_id").equals(cpId)
                    && (operationType == null || ticket.getString("operationtype").equals(operationType))
                    && (searchType == null || found(ticket, searchType, searchText))) {
                found.put(ticket);
            }
        }
        JSONArray page = new JSONArray();
        int first = Integer.parseInt(pageNo) * PAGE_SIZE;
        for (int i = first; i < found.length() && i < first + PAGE_SIZE; i++) {
            page.put(found.get(i));
        }
        return new JSONObject().put("TD", page).put("ticketcount", found.length());
    }

    private static boolean found(JSONObject ticket, String searchType, String text) throws JSONException {
        String needle = text == null ? "" : text.toLowerCase();
        switch (searchType) {
            case "Name":
                return ticket.getString("customername").toLowerCase().contains(needle);
            case "Mobile":
                return ticket.getString("customermobile").contains(needle);
            case "Ticket":
                return ticket.getString("ticketno").equals(text);
            case "Defects":
                return ticket.getString("defectname").equalsIgnoreCase(text);
            case "Status":
                return ticket.getString("ticketstatusname").toLowerCase().contains(needle);
            default:
                return false;
        }
    }

    private static JSONObject startOtp(JSONObject state, String ticketNo) throws JSONException {
        if (find(state.getJSONArray("unsoldTickets"), "ticketno", ticketNo) == null) {
            return status(1, "Unknown ticket");
        }
        String otp = String.format("%04d", RANDOM.nextInt(10000));
        state.getJSONObject("otps").put("ticket-" + ticketNo, otp);
        return status(0, "Success").put("otp", otp);
    }

    private static JSONObject checkProductDetail(JSONObject state, String barcode) throws JSONException {
        JSONObject product = find(state.getJSONArray("products"), "barcode", barcode);
        if (product == null) {
            return new JSONObject().put("Error", "true").put("ProductName", "").put("ProductPrice", "")
                    .put("Message", new JSONArray().put(new JSONObject().put("Msg", "Invalid barcode")));
        }
        return new JSONObject().put("Error", "false").put("ProductName", product.getString("name"))
                .put("ProductPrice", product.getString("price")).put("Message", new JSONArray().put(new JSONObject().put("Msg", "Success")));
    }

    private static JSONObject addToSale(JSONObject state, Map<String, String> in) throws JSONException {
        JSONObject product = find(state.getJSONArray("products"), "barcode", in.get("Barcode"));
        String mobile = in.get("Cust_Cont");
        if (product == null || mobile == null || mobile.isEmpty()) {
            return status(1, product == null ? "Invalid barcode" : "Customer mobile number is missing");
        }
        String barcode = product.getString("barcode");
        if (!field(in, "Validationcode").equals(barcode.contains("-") ? barcode.substring(barcode.indexOf('-') + 1) : "")) {
            return status(1, "The validation code does not match the product");
        }
        JSONObject sales = state.getJSONObject("sales");
        if (!sales.has(mobile)) {
            sales.put(mobile, new JSONObject().put("cp_id", in.get("cp_id")).put("customer", in.get("Cust_Name"))
                    .put("Products", new JSONArray()));
        }
        JSONArray products = sales.getJSONObject(mobile).getJSONArray("Products");
        String id = "" + (products.length() + 1);
        // the sale keeps the name and price as the user entered them
        products.put(new JSONObject().put("PrdName", field(in, "Prd_Name")).put("id", id)
                .put("PrdPrice", field(in, "Price")).put("barcode", product.getString("barcode")));
        return status(0, "Product added").put("prdname", field(in, "Prd_Name")).put("prd_id", id)
                .put("prdprice", field(in, "Price"));
    }

    private static JSONObject openSale(JSONObject state, String mobile) throws JSONException {
        JSONObject sale = state.getJSONObject("sales").optJSONObject(mobile == null ? "" : mobile);
        if (sale == null) {
            return status(1, "No open sale for this customer").put("Products", new JSONArray());
        }
        return status(0, "Success").put("Products", sale.getJSONArray("Products"));
    }

    private static JSONObject saveSale(JSONObject state, String mobile) throws JSONException {
        JSONObject sale = state.getJSONObject("sales").optJSONObject(mobile == null ? "" : mobile);
        if (sale == null) {
            return status(1, "No products in the sale");
        }
        JSONArray registrations = state.getJSONArray("registrations");
        String today = now().substring(0, 10);
        for (int i = 0; i < sale.getJSONArray("Products").length(); i++) {
            registrations.put(new JSONObject().put("id", nextId(registrations, "id")).put("cp_id", sale.getString("cp_id"))
                    .put("barcode", sale.getJSONArray("Products").getJSONObject(i).getString("barcode"))
                    .put("dop", today).put("invoice", "SALE-" + mobile).put("date", today).put("status", "Registered"));
        }
        state.getJSONObject("sales").remove(mobile);
        return status(0, "Sale completed successfully");
    }

    private static JSONObject uploadImages(JSONObject state, Map<String, String> in) throws JSONException {
        JSONObject ticket = find(state.getJSONArray("tickets"), "ticketno", in.get("ticketno"));
        if (ticket == null) {
            return status(1, "Unknown ticket");
        }
        StringBuilder urls = new StringBuilder(ticket.getString("defectimagebycollectionpoint"));
        int count = 0;
        for (int i = 1; in.containsKey("image" + i); i++, count++) {
            String url = storeImage(state, ticket.getString("ticketno") + "-cp-" + System.nanoTime() + ".png", in.get("image" + i));
            urls.append(urls.length() > 0 ? "," : "").append(url);
        }
        if (count == 0) {
            return status(1, "No images received");
        }
        ticket.put("defectimagebycollectionpoint", urls.toString()).put("defect_images_compulsory", 0);
        addHistory(state, ticket, count + " defect images uploaded", userName(state, in.get("user_id")));
        return status(0, "Images uploaded");
    }

    private static JSONObject updateProcessing(JSONObject state, Map<String, String> in) throws JSONException {
        JSONObject ticket = find(state.getJSONArray("tickets"), "ticketno", in.get("ticket_id"));
        if (ticket == null || !ticket.getString("ticketstatusid").equals(in.get("status_id"))) {
            return status(1, "The ticket is not at this status");
        }
        int next = ticket.getInt("ticketstatusid") == 9 ? 11 : ticket.getInt("ticketstatusid") == 11 ? 12 : 0;
        if (next == 0) {
            return status(1, "The ticket cannot be processed at this status");
        }
        boolean self = "1".equals(in.get("is_self_replacement"));
        JSONObject warehouse = find(state.getJSONArray("warehouses"), "id", in.get("warehouse_id"));
        ticket.put("selfreplacement", self ? 1 : 0).put("warehouseid", self || warehouse == null ? 0 : warehouse.getInt("id"))
                .put("warehousename", self || warehouse == null ? "" : warehouse.getString("storeName"));
        setStatus(state, ticket, next, in.get("comment"), in.get("user_id"));
        return status(0, "Ticket updated");
    }

    private static JSONObject updateServiceCompleted(JSONObject state, Map<String, String> in) throws JSONException {
        JSONObject ticket = find(state.getJSONArray("tickets"), "ticketno", in.get("ticket_id"));
        if (ticket == null || ticket.getInt("ticketstatusid") != 12 || !ticket.getString("ticketstatusid").equals(in.get("status_id"))) {
            return status(1, "The ticket is not at this status");
        }
        if (!ticket.getString("pickupotp").equals(in.get("pickup_otp"))) {
            return status(1, "Invalid pickup OTP");
        }
        ticket.put("productbarcode", in.get("newbarcode"));
        setStatus(state, ticket, 13, in.get("comment"), in.get("user_id"));
        return status(0, "Ticket Closed");
    }

    private static JSONObject acknowledgement(JSONObject state, String warehouseTicketId) throws JSONException {
        JSONObject tw = find(state.getJSONArray("warehouseTickets"), "id", warehouseTicketId);
        if (tw == null) {
            return new JSONObject();
        }
        JSONObject cp = find(state.getJSONArray("cps"), "id", tw.getString("cp_id"));
        return new JSONObject().put("tw", tw).put("we", new JSONObject().put("cpname", cp.getString("cp_name"))
                .put("cpsapcode", cp.getString("cp_sapcode")).put("cppin", cp.getString("cp_pincode"))
                .put("cpcity", cp.getString("cp_city")).put("cpstate", cp.getString("cp_state"))
                .put("cpcountry", cp.getString("cp_country")).put("cpaddress", cp.getString("cp_address")));
    }

    private static JSONObject acknowledge(JSONObject state, Map<String, String> in) throws JSONException {
        JSONObject tw = find(state.getJSONArray("warehouseTickets"), "id", in.get("id"));
        JSONObject reason = find(state.getJSONArray("warehouseStatuses"), "id", in.get("Reason"));
        JSONObject ticket = find(state.getJSONArray("tickets"), "ticketno", in.get("ticketno"));
        if (tw == null || reason == null || ticket == null) {
            return status(1, "Unknown warehouse ticket or status");
        }
        tw.put("Reason", reason.getInt("id"));
        addHistory(state, ticket, reason.getString("name") + ": " + in.get("Comments"), userName(state, in.get("userid")));
        return status(0, "Acknowledgement saved");
    }
}
