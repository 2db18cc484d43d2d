/*
 * Converts between the app's domain objects and the service DTOs, and formats epoch-millisecond
 * timestamps as display strings. Each formatting method wraps the timestamp in a Date and passes
 * it to one of the static formatters, which are built once and reused by every call. Each list
 * converter walks its input by index and builds a new list in the same order.
 * rideResponseDTOtoRide and IncentivesDTOtoIncentives delegate nested items to the converters
 * below them, and rideToCreateRideRequestDTO reuses rideLocationToRidePositionDTO for the
 * positions. Numbers the DTOs carry as strings are parsed here, so one malformed value throws
 * NumberFormatException and aborts the whole conversion.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.utils;

import android.location.Location;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import nl.selnerio.camerikvoortman.n361veilig.app.domain.Average;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Averages;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.HtmlText;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Incentive;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.Ride;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.RideLocation;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.RoadEvent;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SpeedSectionScore;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.AveragesDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.HtmlTextDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.IncentiveDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.RideDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.RidePositionDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.RoadEventDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.SpeedSectionScoreDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.request.CreateRideRequestDTO;
import nl.selnerio.camerikvoortman.n361veilig.app.services.dto.response.RidesResponseDTO;

public class DTOConversionUtil {

	/**
	 * Weekday and month names from the formatters built with this locale come out in Dutch.
	 */
	private static Locale locale = new Locale("nl","NL");
	/**
	 * Built without the Dutch locale, so it uses the device's default locale; "d" prints the day
	 * of month without padding, e.g. 5 rather than 05.
	 */
	private static SimpleDateFormat dayFormat = new SimpleDateFormat("d");
	/**
	 * Full weekday name, day and full month name, with no year.
	 */
	private static SimpleDateFormat longDateFormat = new SimpleDateFormat("EEEE d MMMM",locale);
	/**
	 * 24-hour clock, with the hour unpadded and the minutes always two digits, so five past nine
	 * prints as 9:05, not 09:05.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm",locale);
	private static SimpleDateFormat mediumDateFormat = new SimpleDateFormat("d MMMM",locale);
    private static SimpleDateFormat shortMonthNameFormat = new SimpleDateFormat("MMM",locale);
    /**
     * Also uses the default locale; a literal T separates date and time, the seconds carry three
     * millisecond digits, and Z appends the default time zone's offset in the form +0100.
     */
    private static SimpleDateFormat standardDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    /**
     * Formats in the device's default time zone, as do the other formatting methods; a null
     * timestamp throws NullPointerException when it is unboxed.
     */
    public static String longDateFromTS(Long timestamp){
		Date d = new Date(timestamp);
		return longDateFormat.format(d);
	}

	public static String timeFromTS(Long timestamp){
		Date d = new Date(timestamp);
		return timeFormat.format(d);
	}

	public static String mediumDateFromTS(Long timestamp){
		Date d = new Date(timestamp);
		return mediumDateFormat.format(d);
	}

    public static String monthFromTS(Long timestamp){
        Date d = new Date(timestamp);
        return shortMonthNameFormat.format(d);
    }

    public static String dayFromTS(Long timestamp){
        Date d = new Date(timestamp);
        return dayFormat.format(d);
    }

    public static String standardDateFormatFromTS(Long timestamp){
        Date d = new Date(timestamp);
        return standardDateFormat.format(d);
    }

    /**
     * Both start and end time must be set, because getTime() is called on each; the positions go
     * through rideLocationToRidePositionDTO.
     */
    public static CreateRideRequestDTO rideToCreateRideRequestDTO(Ride ride){
        CreateRideRequestDTO createRideRequestDTO = new CreateRideRequestDTO();
        createRideRequestDTO.setStartTime(ride.getStartTime().getTime());
        createRideRequestDTO.setEndTime(ride.getEndTime().getTime());
        createRideRequestDTO.setPositions(rideLocationToRidePositionDTO(ride.getLocations()));
        return createRideRequestDTO;
    }

    /**
     * Builds one Ride per RideDTO, converting its positions and speed-section scores with the
     * helpers below; the response must hold a non-null rides list.
     */
    public static ArrayList<Ride> rideResponseDTOtoRide(RidesResponseDTO dto) {
        ArrayList<RideDTO> dtoRides = dto.getRides();
        ArrayList<Ride> rides = new ArrayList<Ride>();
        for (int i=0;i<dtoRides.size();i++) {
            RideDTO rDTO = dtoRides.get(i);
            ArrayList<RideLocation> locations = ridePositionDTOtoRideLocation(rDTO.getPositions());
            ArrayList<SpeedSectionScore> speedSectionScores = SpeedSectionScoreDTOtoSpeedSectionScore(rDTO.getSpeedSectionScores());
            // Start and end arrive as strings of epoch milliseconds, so "1000" becomes a Timestamp
            // one second after the epoch; a null or non-numeric string throws
            // NumberFormatException.
            Timestamp startTime = new Timestamp(Long.parseLong(rDTO.getStartTime()));
            Timestamp endTime = new Timestamp(Long.parseLong(rDTO.getEndTime()));
            // Start and end points are optional: each stays null unless both the point and its
            // nested position are present.
            Location startPoint = null;
            if(rDTO.getStartPoint()!=null) {
                if (rDTO.getStartPoint().getPointPositionDTO() != null) {
                    startPoint = rDTO.getStartPoint().getPointPositionDTO().toLocation();
                }
            }
            Location endPoint = null;
            if(rDTO.getEndPoint()!=null) {
                if (rDTO.getEndPoint().getPointPositionDTO() != null) {
                    endPoint = rDTO.getEndPoint().getPointPositionDTO().toLocation();
                }
            }
            Ride ride = new Ride(rDTO.getId(),startTime,endTime,rDTO.getDistance(),
                    rDTO.getScore(),locations,speedSectionScores,startPoint,endPoint);

            rides.add(ride);
        }
        return rides;
    }

    /**
     * Copies id, allowed speed and maximum speed driven for each entry; an empty list gives an
     * empty list, and a null list throws NullPointerException on size().
     */
    public static ArrayList<SpeedSectionScore> SpeedSectionScoreDTOtoSpeedSectionScore(ArrayList<SpeedSectionScoreDTO> dtos){
        ArrayList<SpeedSectionScore> speedSectionScores = new ArrayList<SpeedSectionScore>();
        for (int i=0;i<dtos.size();i++) {
            SpeedSectionScoreDTO dto = dtos.get(i);
            SpeedSectionScore spc = new SpeedSectionScore(dto.getId(),dto.getAllowedSpeed(),dto.getMaxSpeedDriven());
            speedSectionScores.add(spc);
        }
        return speedSectionScores;
    }

    /**
     * Latitude, longitude, timestamp, bearing and accuracy are parsed from strings, while speed,
     * altitude and geo hash are passed on as they are.
     */
    public static ArrayList<RideLocation> ridePositionDTOtoRideLocation(ArrayList<RidePositionDTO> dto) {
        ArrayList<RideLocation> rideLocations = new ArrayList<RideLocation>();
        for (int i=0;i<dto.size();i++) {
            RidePositionDTO rPosDto = dto.get(i);
            Long timestamp = Long.parseLong(rPosDto.getTimestamp());
            // For example, bearing "90.5" becomes 90.5f; an unparsable value throws
            // NumberFormatException and no list is returned.
            Float bearing = Float.parseFloat(rPosDto.getBearing());
            Float accuracy = Float.parseFloat(rPosDto.getAccuracy());
            RideLocation rideLocation = new RideLocation(rPosDto.getId(),Double.parseDouble(rPosDto.getLatitude()),
                    Double.parseDouble(rPosDto.getLongitude()),timestamp,rPosDto.getSpeed(),bearing,rPosDto.getAltitude(),
                    accuracy,rPosDto.getGeoHash());
            rideLocations.add(rideLocation);
        }
        return rideLocations;
    }

    /**
     * Inverse of ridePositionDTOtoRideLocation: latitude, longitude, bearing and accuracy become
     * strings through String.valueOf, which that method parses back, so latitude 52.1 travels as
     * "52.1"; the time goes over as the getTime() value.
     */
    public static ArrayList<RidePositionDTO> rideLocationToRidePositionDTO(ArrayList<RideLocation> rideLocations) {
        ArrayList<RidePositionDTO> ridePositionDTOs = new ArrayList<RidePositionDTO>();
        for (int i=0;i<rideLocations.size();i++) {
            RideLocation rideLocation = rideLocations.get(i);
            String bearing = String.valueOf(rideLocation.getBearing());
            String accuracy = String.valueOf(rideLocation.getAccuracy());
            RidePositionDTO ridePositionDTO = new RidePositionDTO(rideLocation.getId(),String.valueOf(rideLocation.getLatitude()),
                    String.valueOf(rideLocation.getLongitude()),rideLocation.getTime(),rideLocation.getSpeed(),bearing,
                    rideLocation.getAltitude(),accuracy,rideLocation.getGeoHash());
            ridePositionDTOs.add(ridePositionDTO);
        }
        return ridePositionDTOs;
    }

    /**
     * Delegates each element to IncentiveDTOtoIncentive and keeps the input order.
     */
    public static ArrayList<Incentive> IncentivesDTOtoIncentives(ArrayList<IncentiveDTO> dto) {
        ArrayList<Incentive> incentives = new ArrayList<Incentive>();
        for (int i=0;i<dto.size();i++) {
            IncentiveDTO iDTO = dto.get(i);
            incentives.add(IncentiveDTOtoIncentive(iDTO));
        }
        return incentives;
    }

    /**
     * Field-for-field copy; the start and end dates and the points pass through without
     * conversion.
     */
    public static Incentive IncentiveDTOtoIncentive(IncentiveDTO dto){
        Incentive incentive = new Incentive(dto.getId(),dto.getName(),dto.getDescription(),dto.getSponsorText(),
                dto.getStartDate(),dto.getEndDate(),dto.getPoints());
        return incentive;
    }

    /**
     * Copies id, type, text and version unchanged.
     */
    public static HtmlText HtmlTextDTOtoHtmlText(HtmlTextDTO dto){
        HtmlText htmlText = new HtmlText(dto.getId(),dto.getType(),dto.getText(),dto.getVersion());
        return htmlText;
    }

    /**
     * Each entry's user and total averages become two separate Average objects, each holding rides
     * analyzed, good rides and points earned; both averages must be non-null.
     */
    public static ArrayList<Averages> averagesDTOtoAverages(ArrayList<AveragesDTO> dto) {
        ArrayList<Averages> averagesList = new ArrayList<Averages>();
        for (int i=0;i<dto.size();i++){
            AveragesDTO dtoItem = dto.get(i);
            Average uAverage = new Average(dtoItem.getUserAverage().getNumRidesAnalyzed(),dtoItem.getUserAverage().getNumRidesGood(),dtoItem.getUserAverage().getPointsEarned());
            Average tAverage = new Average(dtoItem.getTotalAverage().getNumRidesAnalyzed(),dtoItem.getTotalAverage().getNumRidesGood(),dtoItem.getTotalAverage().getPointsEarned());
            // Pairs the period with the user average first and the total average second.
            Averages averages = new Averages(dtoItem.getPeriod(),uAverage,tAverage);
            averagesList.add(averages);
        }
        return averagesList;
    }

    /**
     * The only converter here that accepts null: a null or empty list gives an empty list instead
     * of an exception.
     */
    public static ArrayList<RoadEvent> roadEventDTOlistToRoadEventList(ArrayList<RoadEventDTO> dto){
        ArrayList<RoadEvent> roadEvents = new ArrayList<RoadEvent>();
        if(dto != null && dto.size() != 0){
            for(int i=0;i<dto.size();i++){
                RoadEventDTO dtoItem = dto.get(i);
                // Start and end become calendars set to those milliseconds in the default time
                // zone.
                Calendar startDate = new GregorianCalendar();
                startDate.setTimeInMillis(dtoItem.getStartDate());

                Calendar endDate = new GregorianCalendar();
                endDate.setTimeInMillis(dtoItem.getEndDate());

                // Longitude is passed before latitude, so keep this order in step with the
                // RoadEvent constructor.
                roadEvents.add(new RoadEvent(dtoItem.getLongitude(),dtoItem.getLatitude(),startDate,endDate, dtoItem.getLocationText(), dtoItem.getPeriodText(), dtoItem.getDescription()));
            }
        }

        return roadEvents;
    }
}
