/*
 * Turns each backend operation of the app (password reset, login, logout, account creation and
 * update, rides, incentives, HTML texts, averages, road works and enforcements) into one HTTP call
 * run by a GenericTask. Each operation method follows the same pattern: it fills a request DTO,
 * creates an empty response DTO of the type it expects back, picks a relative URL and HTTP method,
 * and hands these to a GenericTask with an anonymous ITaskResultHandler. On success that handler
 * casts the result to the response type, converts it with DTOConversionUtil or AccountInfoFactory
 * where needed, and calls the caller's handler. On failure it maps the ErrorResponseDTO through
 * ErrorFactory into a domain error. Shared state is static: the singleton, its config and the
 * connection message given to every task.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.facades;

import android.util.Log;

import java.util.Calendar;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SecurityToken;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.config.N361Config;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.enums.HTTPMethod;
import nl.selnerio.camerikvoortman.n361veilig.app.factories.AccountInfoFactory;
import nl.selnerio.camerikvoortman.n361veilig.app.factories.ErrorFactory;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.ICreateAccountHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.ICreateRideHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IGetAveragesHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IGetEnforcementsHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IGetIncentivesHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IGetRidesHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IGetRoadWorksHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IHtmlTextHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.ILoginResultHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.ILogoutResultHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IPasswordForgottenResultHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IPurchaseIncentiveHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IRefreshUserResultHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.interfaces.IUpdateAccountHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.models.SecurityModel;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IBaseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request.CreateAccountRequestDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request.CreateRideRequestDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request.GetAveragesRequestDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request.GetEnforcementsRequestDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request.GetHtmlTextRequestDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request.GetIncentivesRequestDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request.GetRoadWorksRequestDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request.LoginRequestDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request.LogoutRequestDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request.PasswordForgottenRequestDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request.PurchaseIncentiveDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request.RidesRequestDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.AveragesResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.CreateRideResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.EnforcementsResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.ErrorResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.HtmlTextResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.IncentivesResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.LoginResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.PurchaseIncentiveResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.RidesResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.RoadWorksResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.StatusResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.UserResponseDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.task.GenericTask;
import nl.selnerio.camerikvoortman.n361veilig.app.services.task.ITaskResultHandler;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.DTOConversionUtil;
import nl.selnerio.camerikvoortman.n361veilig.app.utils.DeviceInfoUtil;

/**
 * Lazily created singleton. Callers obtain it through getInstance and never construct it directly,
 * so every operation shares the static fields below.
 */
public class ServicesFacade implements IServicesFacade {

    /**
     * Passed as the fourth GenericTask argument by every operation. It is assigned inside
     * getInstance, so it holds its text only after getInstance has run at least once.
     */
    private static String mInternetConnectionError;
    private static IServicesFacade instance;
    /**
     * Read from N361Config once, at the moment the singleton is first created.
     */
    private static N361Config n361Config;
    private static String TAG = ServicesFacade.class.getName();

    /**
     * Returns the single facade, creating it and loading the config on the first call only. Later
     * calls return the same object.
     */
    public static IServicesFacade getInstance() {
        // Runs on every call, before the null check, so the message is set even when the instance
        // already exists.
        mInternetConnectionError = "no internet connection";
        // Only the first call reaches the constructor. After that, instance is non-null and the
        // config is not fetched again.
        if (instance == null) {
            instance = new ServicesFacade();
            n361Config = N361Config.getInstance();
        }

        return instance;
    }

    /**
     * Requests a password reset for userName with POST /users/reset. On success the handler
     * receives only the status value of the StatusResponseDTO, not the whole response.
     */
    @Override
    public void resetUser(final IPasswordForgottenResultHandler resultHandler, String userName) {
        PasswordForgottenRequestDTO request = new PasswordForgottenRequestDTO();
        // The callback casts the task result to StatusResponseDTO, so this empty object and that
        // cast must keep the same type, or the cast throws ClassCastException.
        StatusResponseDTO response = new StatusResponseDTO();
        request.setUserName(userName);

        String url = "/users/reset";
        GenericTask task = new GenericTask(url, HTTPMethod.POST, new ITaskResultHandler() {
            @Override
            public void onTaskResult(Object result) {
                StatusResponseDTO response = (StatusResponseDTO) result;
                resultHandler.onPasswordForgottenResult(response.getStatus());
            }

            @Override
            public void onTaskError(ErrorResponseDTO error) {
                // The caller is notified first and the failure is logged afterwards. A handler
                // that throws would therefore stop the log line.
                resultHandler.onPasswordForgottenError(ErrorFactory.toDomainObject(error));
                Log.e(TAG, "Error while trying to reset user password");
            }
        }, mInternetConnectionError);
        // Calendar.toString produces a dump of the calendar's fields, not a formatted date. Each
        // operation method appends this to its log line in the same way.
        Log.i(TAG, "Reset user for user " + userName + " (" + Calendar.getInstance().toString() + ").");
        // Called only after the task and its callback are fully built. Because this method returns
        // void, the outcome reaches the caller solely through resultHandler.
        task.execute(request, response);
    }

    /**
     * Fetches the current user with GET /users/self. The LoginRequestDTO sent here has no fields
     * set, so it carries no credentials of its own.
     */
    @Override
    public void refreshUser(final IRefreshUserResultHandler resultHandler, final AccountInfo accountInfoToEnrich) {
        LoginRequestDTO request = new LoginRequestDTO();
        UserResponseDTO response = new UserResponseDTO();
        String url = "/users/self";
        GenericTask task = new GenericTask(url, HTTPMethod.GET, new ITaskResultHandler() {
            @Override
            public void onTaskResult(Object result) {
                UserResponseDTO response = (UserResponseDTO) result;
                // accountInfoToEnrich is updated in place before the handler runs, so the handler
                // already sees the refreshed account when it gets the raw response.
                AccountInfoFactory.enrichDomainObject(accountInfoToEnrich, response);
                resultHandler.onRefreshUserResult(response);
            }

            @Override
            public void onTaskError(ErrorResponseDTO error) {
                resultHandler.onRefreshUserError(ErrorFactory.toDomainObject(error));
                Log.e(TAG, "Error while refreshing user.");
            }
        }, mInternetConnectionError);
        Log.i(TAG, "Refresh user (" + Calendar.getInstance().toString() + ").");
        task.execute(request, response);
    }


    /**
     * Logs in with POST /users/login. On success it builds a SecurityToken, fills the caller's
     * AccountInfo from the response, and passes both the token and the raw response to the
     * handler.
     */
    @Override
    public void authenticateUser(final ILoginResultHandler resultHandler, final String userName, String password, final AccountInfo accountInfoToEnrich) {
        LoginRequestDTO request = new LoginRequestDTO();
        request.setUserName(userName);
        request.setPassword(password);

        LoginResponseDTO response = new LoginResponseDTO();
        String url = "/users/login";
        GenericTask task = new GenericTask(url, HTTPMethod.POST, new ITaskResultHandler() {
            @Override
            public void onTaskResult(Object result) {
                LoginResponseDTO response = (LoginResponseDTO) result;
                // The token pairs the account id from the nested account DTO with the
                // authentication token string. If getAccountInfoDTO returned null, a
                // NullPointerException would be thrown here before any handler is called.
                SecurityToken token = new SecurityToken();
                token.setId(response.getAccountInfoDTO().getId());
                token.setToken(response.getAuthenticationToken());
                // Enrichment happens before onLoginResult, so a handler that reads
                // accountInfoToEnrich sees the logged-in user's data.
                AccountInfoFactory.enrichDomainObject(accountInfoToEnrich, response);
                resultHandler.onLoginResult(token, response);
            }

            @Override
            public void onTaskError(ErrorResponseDTO error) {
                resultHandler.onLoginError(ErrorFactory.toDomainObject(error));
                Log.e(TAG, "Error while authenticating user.");
            }
        }, mInternetConnectionError);
        Log.i(TAG, "Start login (" + Calendar.getInstance().toString() + ").");
        task.execute(request, response);
    }

    /**
     * Ends the session with POST /users/logout. The request DTO carries no fields, and the handler
     * receives the full StatusResponseDTO.
     */
    @Override
    public void logoutUser(final ILogoutResultHandler resultHandler) {
        LogoutRequestDTO request = new LogoutRequestDTO();
        StatusResponseDTO response = new StatusResponseDTO();

        String url = "/users/logout";
        GenericTask task = new GenericTask(url, HTTPMethod.POST, new ITaskResultHandler() {
            @Override
            public void onTaskResult(Object result) {
                StatusResponseDTO response = (StatusResponseDTO) result;
                resultHandler.onLogoutResult(response);
            }

            @Override
            public void onTaskError(ErrorResponseDTO error) {
                resultHandler.onLogoutError(ErrorFactory.toDomainObject(error));
                Log.e(TAG, "Error while logging out user.");
            }
        }, mInternetConnectionError);
        Log.i(TAG, "Start logout (" + Calendar.getInstance().toString() + ").");
        task.execute(request, response);
    }

    /**
     * Registers a user with POST /users. The reply is parsed as a LoginResponseDTO, so a
     * successful sign-up yields a token and account info in the same way a login does.
     */
    @Override
    public void createAccount(final ICreateAccountHandler resultHandler, String username, String password, String name, String email, String ageGroup, String vehicleType, String gender) {
        CreateAccountRequestDTO request = new CreateAccountRequestDTO();
        request.setUserName(username);
        request.setPassword(password);
        request.setName(name);
        request.setAgeGroup(ageGroup);
        request.setVehicleType(vehicleType);
        request.setGender(gender);
        // The response type matches the one used by authenticateUser, which lets the callback
        // build a SecurityToken from it.
        LoginResponseDTO response = new LoginResponseDTO();
        String url = "/users";
        GenericTask task = new GenericTask(url, HTTPMethod.POST, new ITaskResultHandler() {
            @Override
            public void onTaskResult(Object result) {
                LoginResponseDTO response = (LoginResponseDTO) result;
                SecurityToken token = new SecurityToken();
                token.setId(response.getAccountInfoDTO().getId());
                token.setToken(response.getAuthenticationToken());
                // A new AccountInfo is created here, whereas refreshUser, authenticateUser and
                // updateAccount fill an object supplied by the caller. The handler receives this
                // fresh instance.
                AccountInfo accountInfo = new AccountInfo();
                AccountInfoFactory.enrichDomainObject(accountInfo, response);

                resultHandler.onSucces(response, accountInfo, token);
            }

            @Override
            public void onTaskError(ErrorResponseDTO error) {
                // Unlike the reset, refresh, login and logout callbacks, this error path only
                // notifies the handler and writes no error log.
                resultHandler.onError(ErrorFactory.toDomainObject(error));
            }
        }, mInternetConnectionError);
        Log.i(TAG, "Start create account (" + Calendar.getInstance().toString() + ").");
        task.execute(request, response);
    }

    /**
     * Sends the edited profile with PUT /users/self. It reuses the account-creation DTO and copies
     * the version number from SecurityModel's current account into it.
     */
    @Override
    public void updateAccount(final IUpdateAccountHandler resultHandler, String username, String password, String name, String ageGroup, String vehicleType, String gender, final AccountInfo accountInfoToEnrich) {
        CreateAccountRequestDTO request = new CreateAccountRequestDTO();
        request.setUserName(username);
        // A null or empty password leaves the DTO's password unset. For example, "" is skipped,
        // while "abc123" is copied into the request.
        if (password != null && password.length() > 0) {
            request.setPassword(password);
        }
        request.setName(name);
        request.setAgeGroup(ageGroup);
        request.setVehicleType(vehicleType);
        request.setGender(gender);
        // Requires SecurityModel to already hold account info. If getAccountInfo returns null,
        // this line throws before the task is created and nothing is sent.
        request.setVersion(SecurityModel.getInstance().getAccountInfo().getVersion());
        LoginResponseDTO response = new LoginResponseDTO();
        String url = "/users/self";
        GenericTask task = new GenericTask(url, HTTPMethod.PUT, new ITaskResultHandler() {
            @Override
            public void onTaskResult(Object result) {
                LoginResponseDTO response = (LoginResponseDTO) result;
                // As in refreshUser, the caller's AccountInfo is updated before onSuccess, so the
                // handler sees the new profile values.
                AccountInfoFactory.enrichDomainObject(accountInfoToEnrich, response);
                resultHandler.onSuccess(response);
            }

            @Override
            public void onTaskError(ErrorResponseDTO error) {
                resultHandler.onError(ErrorFactory.toDomainObject(error));
            }
        }, mInternetConnectionError);
        Log.i(TAG, "Start update account (" + Calendar.getInstance().toString() + ").");
        task.execute(request, response);
    }

    /**
     * Loads the user's rides with GET /rides/self and turns the response into domain rides through
     * DTOConversionUtil.
     */
    @Override
    public void getLatestRides(final IGetRidesHandler resultHandler, int offset) {
        RidesRequestDTO request = new RidesRequestDTO();

        RidesResponseDTO response = new RidesResponseDTO();
        String url = "/rides/self";
        // Only a positive offset adds the query. For example, offset 20 gives
        // "/rides/self?offset=20", while 0 or any negative value requests "/rides/self" without a
        // parameter.
        if (offset > 0) {
            url += "?offset=" + offset;
        }

        GenericTask task = new GenericTask(url, HTTPMethod.GET, new ITaskResultHandler() {
            @Override
            public void onTaskResult(Object result) {
                RidesResponseDTO response = (RidesResponseDTO) result;
                // The whole response DTO is converted, not a nested list, and the converted result
                // goes straight to the handler.
                resultHandler.onGetRidesSuccessful(DTOConversionUtil.rideResponseDTOtoRide(response));
            }

            @Override
            public void onTaskError(ErrorResponseDTO error) {
                resultHandler.onGetRidesError(ErrorFactory.toDomainObject(error));
            }
        }, mInternetConnectionError);

        Log.i(TAG, "Get latest rides (" + Calendar.getInstance().toString() + ").");
        task.execute(request, response);
    }

    /**
     * Uploads a ride with POST /rides. The callback returns the server response together with the
     * same Ride object the caller passed in.
     */
    @Override
    public void createRide(final ICreateRideHandler resultHandler, final Ride ride) {
        // The DTO is built from the domain ride first, so the two setters below run afterwards and
        // their values are the ones sent.
        CreateRideRequestDTO request = DTOConversionUtil.rideToCreateRideRequestDTO(ride);
        CreateRideResponseDTO response = new CreateRideResponseDTO();
        // The platform name is a fixed literal, and the version field is filled from
        // DeviceInfoUtil.getDeviceInfo.
        request.setOs("Android");
        request.setOsVersion(DeviceInfoUtil.getDeviceInfo());
        String url = "/rides";
        GenericTask task = new GenericTask(url, HTTPMethod.POST, new ITaskResultHandler() {
            @Override
            public void onTaskResult(Object result) {
                CreateRideResponseDTO response = (CreateRideResponseDTO) result;
                // ride is final so the anonymous callback can hand the original object back,
                // letting the handler match the server response to the ride it sent.
                resultHandler.onRideCreatedSuccessfully(response, ride);
            }

            @Override
            public void onTaskError(ErrorResponseDTO error) {
                resultHandler.onRideCreateError(ErrorFactory.toDomainObject(error));
            }
        }, mInternetConnectionError);

        Log.i(TAG, "Create ride (" + Calendar.getInstance().toString() + ").");
        task.execute(request, response);
    }


    /**
     * Fetches the current incentives with GET /incentives/current. The callback converts only the
     * list inside the response before passing it on.
     */
    @Override
    public void getIncentives(final IGetIncentivesHandler resultHandler) {
        GetIncentivesRequestDTO request = new GetIncentivesRequestDTO();
        IncentivesResponseDTO response = new IncentivesResponseDTO();
        String url = "/incentives/current";

        GenericTask task = new GenericTask(url, HTTPMethod.GET, new ITaskResultHandler() {
            @Override
            public void onTaskResult(Object result) {
                IncentivesResponseDTO response = (IncentivesResponseDTO) result;
                resultHandler.onGetIncentivesSuccessfully(DTOConversionUtil.IncentivesDTOtoIncentives(response.getIncentives()));
            }

            @Override
            public void onTaskError(ErrorResponseDTO error) {
                resultHandler.onGetIncentivesFailed(ErrorFactory.toDomainObject(error));
            }
        }, mInternetConnectionError);

        Log.i(TAG, "Get incentives (" + Calendar.getInstance().toString() + ").");
        task.execute(request, response);
    }

    /**
     * Buys one incentive by id with POST. The request DTO carries no fields, because the id
     * travels only in the path.
     */
    @Override
    public void purchaseIncentive(final IPurchaseIncentiveHandler resultHandler, long incentiveId) {
        PurchaseIncentiveDTO request = new PurchaseIncentiveDTO();
        PurchaseIncentiveResponseDTO response = new PurchaseIncentiveResponseDTO();
        // The id is inserted into the path. For example, incentiveId 42 gives
        // "/incentives/42/purchase".
        String url = "/incentives/" + incentiveId + "/purchase";
        GenericTask task = new GenericTask(url, HTTPMethod.POST, new ITaskResultHandler() {
            @Override
            public void onTaskResult(Object result) {
                PurchaseIncentiveResponseDTO response = (PurchaseIncentiveResponseDTO) result;
                // Only the incentive nested in the purchase is converted. It is reported through
                // onGetIncentivesSuccessfully, the method name the handler interface declares for
                // success.
                resultHandler.onGetIncentivesSuccessfully(DTOConversionUtil.IncentiveDTOtoIncentive(response.getPurchase().getIncentive()));
            }

            @Override
            public void onTaskError(ErrorResponseDTO error) {
                resultHandler.onGetIncentivesFailed(ErrorFactory.toDomainObject(error));
            }
        }, mInternetConnectionError);

        Log.i(TAG, "Purchase incentive " + incentiveId + " (" + Calendar.getInstance().toString() + ").");
        task.execute(request, response);
    }

    /**
     * Loads an HTML text by type with GET. The callback converts the nested HtmlTextDTO into the
     * domain HtmlText.
     */
    @Override
    public void getHtmlText(final IHtmlTextHandler resultHandler, String typeText) {
        GetHtmlTextRequestDTO request = new GetHtmlTextRequestDTO();
        HtmlTextResponseDTO response = new HtmlTextResponseDTO();
        // typeText is concatenated as is, with no encoding. For example, "abc" gives
        // "/htmltexts/type/abc", and a null typeText gives "/htmltexts/type/null".
        String url = "/htmltexts/type/" + typeText;

        GenericTask task = new GenericTask(url, HTTPMethod.GET, new ITaskResultHandler() {
            @Override
            public void onTaskResult(Object result) {
                HtmlTextResponseDTO response = (HtmlTextResponseDTO) result;
                resultHandler.onGetHtmlTextSuccessfully(DTOConversionUtil.HtmlTextDTOtoHtmlText(response.getHtmlTextDTO()));
            }

            @Override
            public void onTaskError(ErrorResponseDTO error) {
                resultHandler.onGetHtmlTextFailed(ErrorFactory.toDomainObject(error));
            }
        }, mInternetConnectionError);

        Log.i(TAG, "Htmltext type " + typeText + " (" + Calendar.getInstance().toString() + ").");
        task.execute(request, response);
    }

    /**
     * Fetches the user's averages with GET /users/self/averages. Only the averages part of the
     * response is converted and passed to the handler.
     */
    @Override
    public void getAverages(final IGetAveragesHandler resultHandler) {
        GetAveragesRequestDTO request = new GetAveragesRequestDTO();
        AveragesResponseDTO response = new AveragesResponseDTO();
        String url = "/users/self/averages";

        GenericTask task = new GenericTask(url, HTTPMethod.GET, new ITaskResultHandler() {
            @Override
            public void onTaskResult(Object result) {
                AveragesResponseDTO response = (AveragesResponseDTO) result;
                resultHandler.onGetAveragesSuccessfully(DTOConversionUtil.averagesDTOtoAverages(response.getAverages()));
            }

            @Override
            public void onTaskError(ErrorResponseDTO error) {
                resultHandler.onGetAveragesFailed(ErrorFactory.toDomainObject(error));
            }
        }, mInternetConnectionError);

        Log.i(TAG, "Get averages (" + Calendar.getInstance().toString() + ").");
        task.execute(request, response);
    }

    /**
     * Fetches current road works with GET /roadworks/current and converts them with the same
     * road-event converter that getEnforcements uses.
     */
    @Override
    public void getRoadWorks(final IGetRoadWorksHandler resultHandler) {
        GetRoadWorksRequestDTO request = new GetRoadWorksRequestDTO();
        RoadWorksResponseDTO response = new RoadWorksResponseDTO();
        String url = "/roadworks/current";

        GenericTask task = new GenericTask(url, HTTPMethod.GET, new ITaskResultHandler() {
            @Override
            public void onTaskResult(Object result) {
                RoadWorksResponseDTO response = (RoadWorksResponseDTO) result;
                // The road-works list is mapped by roadEventDTOlistToRoadEventList, so road works
                // and enforcements reach their handlers as the same domain type.
                resultHandler.onGetRoadworksSuccessfully(DTOConversionUtil.roadEventDTOlistToRoadEventList(response.getRoadworks()));
            }

            @Override
            public void onTaskError(ErrorResponseDTO error) {
                resultHandler.onGetRoadworksFailed(ErrorFactory.toDomainObject(error));
            }
        }, mInternetConnectionError);

        Log.i(TAG, "Get roadworks (" + Calendar.getInstance().toString() + ").");
        task.execute(request, response);
    }

    /**
     * Fetches current enforcements with GET /enforcements/current. It has the same structure as
     * getRoadWorks, differing only in the URL, the response DTO and the handler methods.
     */
    @Override
    public void getEnforcements(final IGetEnforcementsHandler resultHandler) {
        GetEnforcementsRequestDTO request = new GetEnforcementsRequestDTO();
        EnforcementsResponseDTO response = new EnforcementsResponseDTO();
        String url = "/enforcements/current";

        GenericTask task = new GenericTask(url, HTTPMethod.GET, new ITaskResultHandler() {
            @Override
            public void onTaskResult(Object result) {
                EnforcementsResponseDTO response = (EnforcementsResponseDTO) result;
                // Uses the shared road-event converter, so any change to that conversion affects
                // both this list and the road works.
                resultHandler.onGetEnforcementsSuccessfully(DTOConversionUtil.roadEventDTOlistToRoadEventList(response.getEnforcements()));
            }

            @Override
            public void onTaskError(ErrorResponseDTO error) {
                resultHandler.onGetEnforcementsFailed(ErrorFactory.toDomainObject(error));
            }
        }, mInternetConnectionError);

        Log.i(TAG, "Get enforcements (" + Calendar.getInstance().toString() + ").");
        task.execute(request, response);
    }
}
