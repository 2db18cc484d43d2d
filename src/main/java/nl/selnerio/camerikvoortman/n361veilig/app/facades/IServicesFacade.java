/*
 * Declares the app's calls to the backend services: login, logout, user refresh, account creation
 * and update, password reset, rides, enforcements, road works, averages, HTML texts and
 * incentives. Every method returns void and takes its result handler as the first argument, so
 * outcomes reach the caller through that handler rather than as a return value. Callers pass a
 * matching handler type for each call.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.facades;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.AccountInfo;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;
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

public interface IServicesFacade {

    /**
     * Besides the credentials, it takes the caller's AccountInfo, as refreshUser and updateAccount
     * do.
     */
    void authenticateUser(ILoginResultHandler loginResultHandler, String userName, String password,
	    AccountInfo accountInfo);

    /**
     * Takes no user data, only the handler that receives the outcome.
     */
    void logoutUser(ILogoutResultHandler logoutResultHandler);

    /**
     * Needs no username or password, unlike authenticateUser, only the AccountInfo.
     */
    void refreshUser(IRefreshUserResultHandler resultHandler, AccountInfo accountInfo);

    /**
     * Any check of the form, such as a repeated password, must happen before calling it.
     */
    void createAccount(ICreateAccountHandler createAccountHandler, String username, String password,
	    String name, String email, String ageGroup, String vehicleType, String gender);

    /**
     * Unlike createAccount, this also takes the AccountInfo that the reply is written into.
     */
    void updateAccount(IUpdateAccountHandler updateAccountHandler, String username, String password, String name,
	    String ageGroup, String vehicleType, String gender, AccountInfo accountInfo);

    void getEnforcements(IGetEnforcementsHandler getEnforcementsHandler);

    void createRide(ICreateRideHandler createRideHandler, Ride ride);

    /**
     * offset skips that many of the most recent rides; 0 asks for the latest ones.
     */
    void getLatestRides(IGetRidesHandler getRidesHandler, int offset);

    void getRoadWorks(IGetRoadWorksHandler getRoadWorksHandler);

    /**
     * typeText is a plain String rather than an HtmlTexts constant, so this signature does not
     * limit which values are accepted.
     */
    void getHtmlText(IHtmlTextHandler infoHandler, String typeText);

    void getAverages(IGetAveragesHandler averagesHandler);

    /**
     * Needs only the username, with no password or AccountInfo, and reports through a
     * password-forgotten handler.
     */
    void resetUser(IPasswordForgottenResultHandler resultHandler, String username);

    void getIncentives(IGetIncentivesHandler getIncentivesHandler);

    /**
     * The incentive is identified only by its numeric id.
     */
    void purchaseIncentive(IPurchaseIncentiveHandler purchaseIncentiveHandler, long incentiveId);
}
