package Cvt.Logical;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Law.Law;
import Cvt.TableLog.ModelTableLogDelegateInterface;
import Cvt.Util.IO.CvtModelMapper;

import Util.Bean.CvtBool;
import Util.Bean.CvtNumber;
import Util.Logging.Loggeur;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.util.Arrays;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Level;

/**
 * This class defines a property of a logical object.
 *
 * Each property from an owner type will be associated with a specific class for handling it in tables.
 * All the informations contains in this class must be static :
 * - can be added of removed from the system
 * - the values of the properties can change, but the key, the type will not.
 */

@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Builder(toBuilder = true, builderClassName = "LogPropDefineBuilder", buildMethodName = "internalBuild", builderMethodName = "internalBuilder")
public class LogPropDefine {

    /************************************************** TYPES ****************************************************/

    /**
     * Builder for the LogPropDefine class.
     */

    public static class LogPropDefineBuilder {
        private String key;
        private Class<?> type;
        private Supplier<Object> defaultValueSupplier;
        private String descKey;
        private String shortDescKey;
        private String tipKey;
        private String scriptCode;
        private boolean batchable;
        private Class<? extends ModelTableLogDelegateInterface> tableModel;
        private Class<? extends CmdLogModifier> cmdLogModifierClass;
        private boolean isDefault ;
        private Function<String, ?> stringToLogConverter;
        private Function<Object, String> logToStringConverter;
        private TypeReference typeReference;

        /**
         * Build the LogPropDefine with the current configuration of the builder.
         * The method will do some checks and set some default values for some attributes.
         * @return the LogPropDefine with the current configuration of the builder.
         */

        public LogPropDefine build() {
            // cohérence des données
            notNull(type, "type is missing");
            notNull(key, "key is missing");
            // The default value check calls the supplier, so a supplier must be cheap and free of
            // side effects; a null supplier skips the check, and a supplier returning null would
            // fail here on getClass().
            if (defaultValueSupplier != null && type != null && ! type.isAssignableFrom(defaultValueSupplier.get().getClass()))
            {
                // A mismatch is only logged at FINEST and stops the build only when assertions are
                // enabled; otherwise the definition is built anyway.
                Loggeur.log(Level.FINEST, this.getLogPrefix() + "Incompatible type of default value " + defaultValueSupplier.get().getClass());
                assert false;
            }
            // Converters are filled in only when the caller gave none, so a converter set on the
            // builder always takes precedence over these type-based defaults.
            if (logToStringConverter == null) {
                // The lambda reads the builder's type field when called, not when built, and null
                // always becomes the empty string.
                logToStringConverter = o -> {
                    if (o == null) {
                        return "";
                    }
                    // Enums write their constant name, which the reverse converter reads back
                    // after upper-casing, so constants must be upper case to round-trip.
                    if (type.isEnum()) {
                        return ((Enum)o).name();
                    }
                    if (String.class.isAssignableFrom(type)) {
                        return (String)o;
                    }
                    if (CvtNumber.class.isAssignableFrom(type)) {
                        return o.toString();
                    }
                    if (Law.class.isAssignableFrom(type)) {
                        return o.toString();
                    }
                    // Any type not handled above falls back to JSON through CvtModelMapper; a
                    // mapping failure becomes an unchecked exception.
                    ObjectMapper mapper = new CvtModelMapper();
                    try {
                        String json = mapper.writeValueAsString(o);
                        Loggeur.log(Level.FINEST, json);
                        return json;
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                        throw new RuntimeException(e);
                    }
                };
            }
            // The reverse converter must mirror the forward one for each type branch, or values
            // written to text cannot be read back.
            if (stringToLogConverter == null) {
                stringToLogConverter = s -> {
                    if (s == null) {
                        return null;
                    }
                    if (type.isEnum())
                    {
                        // Input is trimmed and upper-cased, so " red " reads as RED; an unknown
                        // name throws IllegalArgumentException.
                        return Enum.valueOf((Class<? extends Enum>)type, s.trim().toUpperCase());
                    }
                    if (String.class.isAssignableFrom(type)) {
                        return s;
                    }
                    if (CvtNumber.class.isAssignableFrom(type)) {
                        return CvtNumber.createNumber(s, type);
                    }
                    if (Law.class.isAssignableFrom(type)) {
                        // Law values can be written with toString but not read back by default; a
                        // Law property needs its own reading converter, as the factory's law
                        // definition provides.
                        throw  new RuntimeException("il faut spécialiser le converter pour la lecture");
                    }
                    ObjectMapper mapper = new CvtModelMapper();
                    try {
                        // A TypeReference is preferred over the raw class so generic types keep
                        // their element types when read from JSON.
                        if (typeReference != null) {
                            return mapper.readValue(s, typeReference);
                        }
                        return mapper.readValue(s, type);
                    } catch (JsonProcessingException e) {
                        throw new RuntimeException(e);
                    }
                };
            }

            // Batchable properties need a script code and a modifier command; the converter checks
            // always pass here since defaults were just assigned.
            if (batchable) {
                notNull(scriptCode, "batchable -> scriptCode is missing");
                notNull(cmdLogModifierClass, "batchable -> cmdLogModifierClass is missing");
                notNull(stringToLogConverter, "batchable -> stringToLogConverter is missing");
                notNull(logToStringConverter, "batchable -> logToStringConverter is missing");
                //tipKey can be null
                //tableModel can be null
            }


            // Checks above only log and assert, so a definition missing its key or type can still
            // be returned when assertions are off.
            return this.internalBuild();
        }

        /**
         * Failure is reported at SEVERE but only aborts with assertions enabled.
         */
        private void notNull(Object in, String msg) {
            if (in == null) {
                Loggeur.log(Level.SEVERE, this.getLogPrefix() + msg);
                assert false;
            }
        }

        private String getLogPrefix() {
            return "LogPropDefine [" + (type == null ? null : type.getName()) + "-" + key + "] :";
        }
    }

    /**
     * Return a builder initialized with the values of a new LogPropDefine.
     * @return a builder initialized with the values of a new LogPropDefine.
     */

    public static LogPropDefineBuilder builder() {
        // Starting from a new instance carries its field initialisers into the builder, so
        // isDefault starts true, which the generated builder alone would not do.
        return new LogPropDefine().toBuilder();
    }

    /**
     * Return a builder initialized with the values of the given definition.
     * @param define the definition to copy
     * @return a builder initialized with the values of the given definition.
     */

    public static LogPropDefineBuilder builder(LogPropDefine define) {
        return define.toBuilder();
    }


    // les propriétés de gestions de l'édition et de la sérialisation qui sont basiques
    // ont un accésseur dédié.
    private String key;
    private Class<?> type;

    private Supplier<Object> defaultValueSupplier;

    private String descKey;

    // canonique, abrévié Objectif et TIP
    private String shortDescKey;
    private String tipKey;

    // batchable -----------------------------------------------------------
    // les entrées suivantes est utilisé lors de la mise en forme des données
    // pour la sérialisation lors des batch
    private String scriptCode;
    private boolean batchable;

    // Spécialisation des table --------------------------------------------
    private Class<? extends ModelTableLogDelegateInterface> tableModel;

    private Class<? extends CmdLogModifier> cmdLogModifierClass;

    // Présence et absence d'une valeur dans les données simples, uniquement
    // pour les création d'élément, car ces éléments peuvent être au départ
    // NULL
    private boolean isDefault = true;

    // ---------------------------------------------------------------------
    // Conversion des données pour l'édition ou l'affichage --- vers le
    // format texte --------------------------------------------------------
    private Function<String, ?> stringToLogConverter;
    private Function<Object, String> logToStringConverter;

    // plutot qu'un typant Javadoc, ce sont les métadonnées.
    private TypeReference typeReference;


    /************************************************** PUBLIC ***************************************************/

    /**
     * Return an example of the values accepted by the property.
     * @return an example of the values accepted by the property, or null if none is known.
     */

    public String getExampleOfValue() {
        String ret = null;

        // Throws a NullPointerException when no type was set.
        if (getType().isEnum()) {
            Class<? extends Enum> type = (Class<? extends Enum>) getType();
            // Lists every constant joined by commas, e.g. "A, B, C"; an enum with no constants
            // makes get() throw.
            ret = Arrays.asList(type.getEnumConstants()).stream().map(Enum::name).reduce((s1, s2) -> s1+", "+s2).get();
        }
        else if (Boolean.class.isAssignableFrom(getType()) || CvtBool.class.isAssignableFrom(getType())) {
            ret = "true, false";
        }

        else if (this.getDefaultValueSupplier() != null){
            // Only reached for non-enum, non-boolean types; the supplier is called for each
            // example.
            ret = "Ex: " + this.getDefaultValueSupplier().get();
        }
        return ret;
    }
}
