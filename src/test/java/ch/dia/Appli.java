/*
 * Starts the web application and a GreenMail SMTP server once, lazily, on free local ports. It
 * gives tests an HTTP client, mail lookups and direct SQL on the MariaDB database. base() guards
 * start-up, and every helper that needs the server calls it first. Client adds the t token to
 * posts and deletes, and check and sql turn failures into exceptions.
 */
package ch.dia;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.persistence.EntityManager;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/**
 * The application as Jetty runs it (src/main/webapp, its web.xml, annotations), started once for
 * all tests with its mail going to GreenMail, and a client that keeps its cookies and sends back
 * the TOKEN cookie as t.
 */
public class Appli {

    /** A captcha code and the hash that the client computes for it. */
    public static final String CODE = "abcde", HASH = "213684212";

    /**
     * All three are set together by the first base() call and never reset.
     */
    private static String base;
    private static WebAppContext ctx;
    private static GreenMail smtp;

    public static synchronized String base() throws Exception {
        if (base == null) {
            int port;
            // Binds port 0 to get a free port from the system, then releases it for GreenMail to
            // bind.
            try (ServerSocket libre = new ServerSocket(0)) {
                port = libre.getLocalPort();
            }
            smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
            smtp.setUser("support@mailhost.example", "support@mailhost.example", "CHANGE_ME");
            smtp.start();
            // Points JavaMail's SMTP host and port at GreenMail through system properties.
            System.setProperty("mail.smtp.host", "127.0.0.1");
            System.setProperty("mail.smtp.port", "" + port);
            // Port 0 lets Jetty pick a free port, which is read back after start to build base.
            Server server = new Server(0);
            ctx = new WebAppContext("src/main/webapp", "/diabete");
            // Annotation scanning is listed so that servlets and listeners declared by annotation
            // are found as well as those in web.xml.
            ctx.setConfigurations(new Configuration[] { new AnnotationConfiguration(), new WebInfConfiguration(),
                    new WebXmlConfiguration(), new MetaInfConfiguration(), new FragmentConfiguration() });
            // Scans class directories on the container class path for annotations, in addition to
            // the webapp's own.
            ctx.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/classes/.*");
            // Loads classes from the test class path first, so the webapp and the tests share the
            // same classes. The EntityManager cast in entityManager() depends on this.
            ctx.setParentLoaderPriority(true);
            server.setHandler(ctx);
            server.start();
            base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/diabete";
        }
        return base;
    }

    /** The EntityManager that DiaInitListener built and put into the ServletContext. */
    public static EntityManager entityManager() throws Exception {
        // Makes sure the application, and so its listener, has started before the attribute is
        // read.
        base();
        return (EntityManager) ctx.getServletContext().getAttribute(EntityManager.class.getName());
    }

    /** The mails received for this address, waiting a little for the first. */
    public static List<MimeMessage> mails(String to) throws Exception {
        List<MimeMessage> mails = new ArrayList<>();
        // Polls up to 50 times, 100 ms apart, and stops as soon as any mail matches. Later mails
        // to the same address may therefore still be missing.
        for (int i = 0; i < 50 && mails.isEmpty(); i++, Thread.sleep(100)) {
            for (MimeMessage m : smtp.getReceivedMessages()) {
                // Only the first To recipient is compared, ignoring case.
                if (m.getRecipients(Message.RecipientType.TO)[0].toString().equalsIgnoreCase(to)) {
                    mails.add(m);
                }
            }
        }
        return mails;
    }

    /** A mail's text with its attachments. */
    public static String texte(Part part) throws Exception {
        Object content = part.getContent();
        if (content instanceof Multipart) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ((Multipart) content).getCount(); i++) {
                // Each part of a multipart is read recursively and followed by a newline.
                sb.append(texte(((Multipart) content).getBodyPart(i))).append('\n');
            }
            return sb.toString();
        }
        // Attachments arrive as streams and are read as UTF-8 text.
        return content instanceof InputStream ? new String(((InputStream) content).readAllBytes(), StandardCharsets.UTF_8)
                : content.toString();
    }

    public static String email(String prefix) {
        return prefix + System.nanoTime() + "@test.ch";
    }

    public static class Client {
        /**
         * A null store means an in-memory store. ACCEPT_ALL keeps every cookie, the session and
         * TOKEN among them.
         */
        final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        final HttpClient http = HttpClient.newBuilder().cookieHandler(cookies).build();

        /**
         * GET sends its parameters in the query string, without the token.
         */
        public HttpResponse<String> get(String path, String... params) throws Exception {
            return send(HttpRequest.newBuilder(uri(path, query(params))).GET());
        }

        /**
         * Form-encoded body with t and the current TOKEN value appended.
         */
        public HttpResponse<String> post(String path, String... params) throws Exception {
            return send(HttpRequest.newBuilder(uri(path, ""))
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString(query(withToken(params)))));
        }

        public HttpResponse<String> delete(String path, String... params) throws Exception {
            // DELETE carries its parameters, token included, in the query string.
            return send(HttpRequest.newBuilder(uri(path, query(withToken(params)))).DELETE());
        }

        public HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
            return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
        }

        public URI uri(String path, String query) throws Exception {
            return URI.create(base() + path + (query.isEmpty() ? "" : "?" + query));
        }

        /**
         * Empty string when no TOKEN cookie has been received yet.
         */
        public String token() {
            return cookies.getCookieStore().getCookies().stream().filter(c -> c.getName().equals("TOKEN"))
                    .map(HttpCookie::getValue).findFirst().orElse("");
        }

        String[] withToken(String... params) {
            // Copies the pairs into an array two slots longer and fills those last two slots with
            // the t pair.
            String[] all = java.util.Arrays.copyOf(params, params.length + 2);
            all[params.length] = "t";
            all[params.length + 1] = token();
            return all;
        }

        /** Registers a patient (medecin 0) or a doctor (1) with password pw1, then logs in. */
        public Client inscrit(String email, int medecin) throws Exception {
            get("/aliments");
            // The GET above runs first, so any cookies it sets, TOKEN included, are held before
            // the first post reads them.
            check(post("/inscription", "m", email, "c", CODE, "hc", HASH, "medecin", "" + medecin, "civ", "1",
                    "n", "Nom", "p", "Prenom", "p1", "pw1", "ma", "Rue 1", "mc", "1000", "mp", "CH", "mt", "021",
                    "mville", "Lausanne", "mv", "1"));
            // Logs in on this same client, so later calls carry its session cookie.
            check(post("/connexion", "e", email, "p", "pw1"));
            return this;
        }
    }

    public static HttpResponse<String> check(HttpResponse<String> response) {
        // Any status other than 200 fails the test with the status and the server's body.
        if (response.statusCode() != 200) {
            throw new AssertionError(response.statusCode() + " " + response.body());
        }
        return response;
    }

    /** Runs SQL on the application's database, as an administrator would; answers the rows of a query. */
    public static List<List<Object>> sql(String sql, Object... params) throws Exception {
        // Opens a new connection per call to the local dia database.
        try (Connection cn = DriverManager.getConnection("jdbc:mariadb://localhost:3306/dia", "root", "");
                PreparedStatement st = cn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            List<List<Object>> rows = new ArrayList<>();
            // execute() answers true only when a result set follows, so inserts, updates and
            // deletes return an empty list.
            if (st.execute()) {
                ResultSet rs = st.getResultSet();
                while (rs.next()) {
                    List<Object> row = new ArrayList<>();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        row.add(rs.getObject(i));
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
    }

    static String query(String... params) {
        StringBuilder sb = new StringBuilder();
        // Takes pairs of name and value, and only values are URL-encoded: query("e", "a b", "p",
        // "x") gives e=a+b&p=x. An odd count throws on the missing value.
        for (int i = 0; i < params.length; i += 2) {
            sb.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
