/*
 * Drives the app's request path end to end under Robolectric: logins through ServicesFacade, a
 * GenericTask sent without a session, and HTTPRequest against a throwaway local HttpServer. Each
 * asynchronous call reports through callbacks that write into a small array. The test then blocks
 * in TestApp.await until that array shows an outcome, and only then asserts. TestApp.start runs
 * before every test.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.task;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import nl.selnerio.camerikvoortman.n361veilig.app.TestApp;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Error;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SecurityToken;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.enums.HTTPMethod;
import nl.selnerio.camerikvoortman.n361veilig.app.facades.ServicesFacade;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.ILoginResultHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.models.IBaseModelEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.models.IModelEventListener;
import nl.selnerio.camerikvoortman.n361veilig.app.models.SecurityModel;
import nl.selnerio.camerikvoortman.n361veilig.app.models.SecurityModelEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request.LoginRequestDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.ErrorResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.LoginResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.UserResponseDTO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GenericTaskTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void replyWithoutCodeIsAResultAndReplyWithCodeAnError() throws Exception {
        TestApp.createUserAndLogIn("taak@n361.example", "geheim123");
        // Slot 0 receives the SecurityToken from onLoginResult and slot 1 the Error from
        // onLoginError. An array is used because the callbacks and the await lambdas may only
        // capture effectively final locals, yet must write and read the outcome.
        final Object[] outcome = new Object[2];

        ServicesFacade.getInstance().authenticateUser(loginHandler(outcome), "taak@n361.example", "geheim123", new AccountInfo());
        // Waiting on either slot means a login that fails unexpectedly also ends the wait and is
        // then caught by the assertNull below, instead of the test waiting for a token that never
        // comes.
        TestApp.await(() -> outcome[0] != null || outcome[1] != null);
        assertNull(outcome[1]);
        assertTrue(((SecurityToken) outcome[0]).getToken().length() > 0);

        // Slot 0 is cleared so the next wait cannot end on the first login's token; slot 1 is
        // still null, as the first round asserted.
        outcome[0] = null;
        ServicesFacade.getInstance().authenticateUser(loginHandler(outcome), "taak@n361.example", "fout", new AccountInfo());
        TestApp.await(() -> outcome[0] != null || outcome[1] != null);
        assertNull(outcome[0]);
        // In StandInServer a wrong password raises Refused(401, ...), which serve sends with HTTP
        // status 200 and a body holding code and message. The 401 checked here is that body code,
        // not an HTTP status.
        assertEquals(401, ((Error) outcome[1]).getCode());
        // The message doubles as the assertion text so a failure shows what came back; the
        // server's refusal text for a bad login contains "wachtwoord".
        assertTrue(((Error) outcome[1]).getMessage(), ((Error) outcome[1]).getMessage().contains("wachtwoord"));
    }

    @Test
    public void non200ReplyGivesANullErrorAndAlertsTheSecurityModel() throws Exception {
        final List<IBaseModelEvent> events = new ArrayList<IBaseModelEvent>();
        IModelEventListener listener = new IModelEventListener() {
            @Override
            public void onModelEvent(IBaseModelEvent event) {
                events.add(event);
            }
        };
        // Registered before the request, so events fired while it runs are caught; one listener
        // collects both kinds into the same list.
        SecurityModel.getInstance().addEventListener(SecurityModelEvent.USER_UN_AUTHENTICATED, listener);
        SecurityModel.getInstance().addEventListener(SecurityModelEvent.AUTHENTICATION_REQUIRED, listener);
        final boolean[] done = new boolean[1];
        // Starts non-null on purpose: assertNull below then passes only if onTaskError ran and
        // stored null, not if onTaskResult ended the wait.
        final ErrorResponseDTO[] error = {new ErrorResponseDTO()};

        // not logged in: the stand-in answers HTTP 401
        new GenericTask("/users/self", HTTPMethod.GET, new ITaskResultHandler() {
            @Override
            public void onTaskResult(Object result) {
                // done is set in both callbacks so either outcome ends the await.
                done[0] = true;
            }

            @Override
            public void onTaskError(ErrorResponseDTO errorResponse) {
                error[0] = errorResponse;
                done[0] = true;
            }
        }, "geen verbinding").execute(new LoginRequestDTO(), new UserResponseDTO());
        TestApp.await(() -> done[0]);

        assertNull(error[0]);
        assertTrue(events.contains(SecurityModelEvent.USER_UN_AUTHENTICATED));
        assertTrue(events.contains(SecurityModelEvent.AUTHENTICATION_REQUIRED));
    }

    @Test
    public void non200ReplyWithoutABodyGivesNull() throws Exception {
        // Port 0 lets the JDK pick a free loopback port, read back from getAddress when the URL is
        // built.
        HttpServer noContent = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        noContent.createContext("/", exchange -> {
            // Length -1 tells the JDK server that no body follows, which is the case under test.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        noContent.start();
        try {
            // Context "/" matches every path, so "/leeg" reaches the handler.
            assertNull(new HTTPRequest().get("http://127.0.0.1:" + noContent.getAddress().getPort(), "/leeg", "application/json"));
        } finally {
            // In finally so the port is released even when the assertion fails.
            noContent.stop(0);
        }
    }

    private ILoginResultHandler loginHandler(final Object[] outcome) {
        return new ILoginResultHandler() {
            @Override
            public void onLoginResult(SecurityToken securityToken, LoginResponseDTO loginResponseDTO) {
                outcome[0] = securityToken;
            }

            @Override
            public void onLoginError(Error error) {
                outcome[1] = error;
            }
        };
    }
}
