package Cvt.Util.IO;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The JSON mapper of the property values of the logicals.
 */
public class CvtModelMapper extends ObjectMapper {
}
