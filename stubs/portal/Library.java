/*
 * Portal stand-in (see PortalServer): the library under Global's library base: repositories, the catalogue search
 * of books and theses, a book's copies, a thesis's details and its file, and the student's loans and reservations
 * (BookLoan.php: 1 loans, 2 renew, 3 reservations, 4 reserve, 5 cancel), from data/library.json and its state.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import portal.PortalServer.Reply;
import portal.PortalServer.Request;

class Library {

    static final String BASE = "/AndroidClasses/Library/";
    static final String[] BOOK_KEYS = {"MaterialType", "LCCN", "Authors", "Title", "Publisher", "ID", "ApparentSpecs",
            "Subject", "Location"};
    static final String[] THESIS_KEYS = {"MaterialType", "DefenseYear", "Authors", "Title", "RetrievalKey", "ID",
            "ApparentSpecs"};
    static final String[] COPY_KEYS = {"Version", "Barcode", "PhysicalInfoID", "RegisterNo", "Volume", "Location",
            "Reservability"};
    static final String[] THESIS_INFO_KEYS = {"StudyPlace", "StudyFieldText", "EduSecText", "FarsiAbstract",
            "LatinAbstract", "FileAccessMessage", "LatinTitle", "FacultyText", "University", "EduGrpText"};

    static void register(PortalServer server) {
        server.route(BASE + "LibraryLocations.php", r -> {
            student(server, r);
            return Reply.json(new JSONObject().put("Locations", server.data("library").getJSONArray("Locations")));
        });
        server.route(BASE + "LibrarySearch.php", r -> {
            student(server, r);
            boolean books = r.get("MaterialType").equals("1");
            JSONArray catalogue = server.data("library").getJSONArray(books ? "books" : "theses");
            JSONArray results = new JSONArray();
            for (int i = 0; i < catalogue.length(); i++)
                if (matches(catalogue.getJSONObject(i), r))
                    results.put(PortalServer.pick(catalogue.getJSONObject(i), books ? BOOK_KEYS : THESIS_KEYS));
            return Reply.json(new JSONObject().put("Results", results));
        });
        server.route(BASE + "BookLoanInfo.php", r -> {
            student(server, r);
            JSONArray copies = new JSONArray();
            JSONArray books = server.data("library").getJSONArray("books");
            for (int i = 0; i < books.length(); i++)
                if (books.getJSONObject(i).getString("ID").equals(r.get("BookID"))) {
                    JSONArray all = books.getJSONObject(i).getJSONArray("copies");
                    for (int j = 0; j < all.length(); j++) {
                        JSONObject copy = all.getJSONObject(j);
                        int reserved = reservationsOf(server, copy.getString("PhysicalInfoID"));
                        copies.put(PortalServer.pick(copy, COPY_KEYS).put("Status", copy.getString("Status")
                                + (reserved > 0 ? " - " + reserved + " رزرو" : "")));
                    }
                }
            return Reply.json(new JSONObject().put("BookLoanInfo", copies));
        });
        server.route(BASE + "ThesisInfo.php", r -> {
            student(server, r);
            JSONObject thesis = thesis(server, r.get("DocID"));
            if (thesis == null)
                return Reply.notFound();
            return Reply.json(new JSONObject().put("ThesisInfo", PortalServer.pick(thesis, THESIS_INFO_KEYS)
                    .put("FarsiTitle", thesis.getString("Title")).put("DocID", thesis.getInt("ID"))
                    .putOpt("FileURL", thesis.has("File") ? server.address() + "/library/thesis/File.php?DocID=" + thesis.getInt("ID") : null)));
        });
        server.route(BASE + "DownloadFile.php", r -> {
            student(server, r);
            JSONObject thesis = thesis(server, r.get("DocID"));
            return thesis == null ? Reply.notFound() : Reply.bytes(server.file(thesis.getString("File")), "application/pdf");
        });
        server.route(BASE + "BookLoan.php", r -> {
            String stno = student(server, r);
            JSONObject library = server.data("library");
            JSONArray loans = own(library, "loans", stno), reservations = own(library, "reservations", stno);
            String id = r.get("PhysicalInfoID");
            switch (r.get("Operation")) {
                case "1":
                    return Reply.json(new JSONObject().put("List", loans));
                case "2":
                    return renew(library, find(loans, id));
                case "3":
                    return Reply.json(new JSONObject().put("List", reservations));
                case "4":
                    return reserve(server, library, reservations, id);
                case "5":
                    JSONObject reservation = find(reservations, id);
                    if (reservation == null)
                        return Reply.message(2, "رزروی برای این نسخه یافت نشد");
                    reservations.remove(index(reservations, id));
                    return Reply.message(1, "رزرو کتاب " + reservation.getString("Title") + " لغو شد");
                default:
                    return Reply.notFound();
            }
        });
    }

    /** The student the request names (WebUserID); an unknown one gets no answer. */
    private static String student(PortalServer server, Request r) throws Exception {
        if (server.student(r.get("WebUserID")) == null)
            throw new IllegalArgumentException("unknown student " + r.get("WebUserID"));
        return r.get("WebUserID");
    }

    private static boolean matches(JSONObject item, Request r) throws Exception {
        String general = r.get("General");
        return contains(item.getString("Title"), r.get("Title"))
                && contains(item.getString("Subject"), r.get("Subject"))
                && contains(item.getString("Authors"), r.get("Author"))
                && (contains(item.getString("Title"), general) || contains(item.getString("Subject"), general)
                || contains(item.getString("Authors"), general))
                && (!r.get("IsReference").equals("1") || item.getInt("IsReference") == 1)
                && (r.get("Language").matches("0?") || item.getString("Language").equals(r.get("Language")))
                && (r.get("Location").matches("0?") || item.getString("LocationID").equals(r.get("Location")));
    }

    private static boolean contains(String text, String part) {
        return text.toLowerCase().contains(part.toLowerCase());
    }

    private static JSONObject thesis(PortalServer server, String id) throws Exception {
        return PortalServer.find(server.data("library").getJSONArray("theses"), "ID", id);
    }

    private static JSONArray own(JSONObject library, String list, String stno) throws Exception {
        JSONObject all = library.getJSONObject(list);
        if (!all.has(stno))
            all.put(stno, new JSONArray());
        return all.getJSONArray(stno);
    }

    private static int index(JSONArray list, String id) throws Exception {
        for (int i = 0; i < list.length(); i++)
            if (list.getJSONObject(i).getString("PhysicalInfoID").equals(id))
                return i;
        return -1;
    }

    private static JSONObject find(JSONArray list, String id) throws Exception {
        return PortalServer.find(list, "PhysicalInfoID", id);
    }

    private static int reservationsOf(PortalServer server, String id) throws Exception {
        JSONObject all = server.data("library").getJSONObject("reservations");
        int count = 0;
        for (int i = 0; all.names() != null && i < all.names().length(); i++)
            count += index(all.getJSONArray(all.names().getString(i)), id) < 0 ? 0 : 1;
        return count;
    }

    /** Moves the due date on by RenewDays (Persian calendar) once, and not for an overdue loan. */
    private static Reply renew(JSONObject library, JSONObject loan) throws Exception {
        String today = library.getString("Today");
        if (loan == null)
            return Reply.message(2, "این کتاب در امانت شما نیست");
        if (loan.getString("DueDate").compareTo(today) < 0)
            return Reply.message(3, "مهلت امانت این کتاب گذشته است و تمدید نمی شود");
        if (!loan.getString("ReNewDate").isEmpty())
            return Reply.message(4, "این کتاب یک بار تمدید شده است");
        String[] date = loan.getString("DueDate").split("/");
        int year = Integer.parseInt(date[0]), month = Integer.parseInt(date[1]);
        int day = Integer.parseInt(date[2]) + library.getInt("RenewDays");
        for (int length; day > (length = month <= 6 ? 31 : month <= 11 ? 30 : 29); ) {
            day -= length;
            month = month % 12 + 1;
            year += month == 1 ? 1 : 0;
        }
        loan.put("DueDate", String.format("%04d/%02d/%02d", year, month, day))
                .put("ReNewDate", today).put("ReNewTime", library.getString("Now"));
        return Reply.message(1, "کتاب " + loan.getString("Title") + " تا " + loan.getString("DueDate") + " تمدید شد");
    }

    /** Reserves a copy whose Reservability is 0 for the student, once; the turn counts every student's. */
    private static Reply reserve(PortalServer server, JSONObject library, JSONArray reservations, String id)
            throws Exception {
        JSONArray books = library.getJSONArray("books");
        for (int i = 0; i < books.length(); i++) {
            JSONObject copy = find(books.getJSONObject(i).getJSONArray("copies"), id);
            if (copy == null)
                continue;
            if (copy.getInt("Reservability") != 0)
                return Reply.message(2, "این نسخه قابل رزرو نیست");
            if (find(reservations, id) != null)
                return Reply.message(3, "این نسخه را پیش از این رزرو کرده اید");
            JSONObject book = books.getJSONObject(i);
            reservations.put(PortalServer.pick(copy, new String[]{"PhysicalInfoID", "RegisterNo", "Barcode"})
                    .put("Title", book.getString("Title")).put("LCNO", book.getString("LCCN"))
                    .put("Repository", copy.getString("Location")).put("ReserveDate", library.getString("Today"))
                    .put("ReserveActivationDate", "").put("status", "در انتظار")
                    .put("ReserveTurn", reservationsOf(server, id) + 1));
            return Reply.message(1, "کتاب " + book.getString("Title") + " برای شما رزرو شد");
        }
        return Reply.message(2, "این نسخه یافت نشد");
    }
}
