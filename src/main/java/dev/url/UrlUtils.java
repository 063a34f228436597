/*
 * Checks whether a location names a reachable URL or an existing file and maps each failure kind
 * to a negative status code, splits URL paths and queries, percent-decodes text, and checks host
 * names for shape and for a known suffix. The host pattern, message texts and suffix list are
 * decoded once in the static initializer, which Java runs before any static method, so validation
 * and suffix lookups depend on it. Several methods read the shared MimeType.altMode flag, which
 * changes how their loops and switch cases end.
 */
package dev.url;

import dev.util.StringSplitter;
import dev.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class UrlUtils {
   public static final String defaultEncoding;
   public static final String queryPairSeparator = "";
   public static final String pathSeparator = "";
   public static final String keyValueSeparator = "";
   public static final String hostSeparator = "";
   /**
    * Results of checkUrlStatus: zero means the location was reached, and each negative value names
    * one kind of failure.
    */
   public static final int STATUS_OK = 0;
   public static final int STATUS_UNKNOWN_HOST = -1;
   public static final int STATUS_NOT_FOUND = -2;
   public static final int STATUS_MALFORMED = -3;
   public static final int STATUS_IO_ERROR = -4;
   public static final int STATUS_ERROR = -5;
   /**
    * Regular expression that validateHostName passes to String.matches, so it must match the whole
    * address, not just a part of it.
    */
   public static final String hostPattern;
   public static final String[] knownSuffixes;
   /**
    * Holds the same strings as knownSuffixes, so isKnownSuffix can test membership with a hash
    * lookup; duplicate entries collapse into one.
    */
   protected static Set knownSuffixSet;
   /**
    * Eight decoded texts: index 0 is the label-splitting pattern, index 1 the exception prefix,
    * index 2 the sample input used by main, and the rest the validation errors.
    */
   private static final String[] messages;

   /**
    * For a URL, opening the connection is the reachability test; any other location is checked as
    * a file path.
    */
   public static int checkUrlStatus(String location) {
      int status = STATUS_OK;
      if (isUrl(location)) {
         InputStream stream = null;

         try {
            URL url = new URL(location);
            URLConnection connection = url.openConnection();
            stream = connection.getInputStream();
            MimeType mimeType = MimeType.fromUrl(url);
            String contentType = connection.getContentType();
            if (contentType != null) {
               // Only the part before the first ';' is compared, so parameters appended after the
               // media type do not cause a mismatch.
               List parts = (new StringSplitter(';')).split(contentType);
               if (parts.size() > 0) {
                  contentType = (String)parts.get(0);
               }
            }

            // A served content type that differs from the type MimeType derives from the URL is
            // reported as not found.
            if (mimeType != null && contentType != null && !mimeType.getType().equals(contentType)) {
               status = STATUS_NOT_FOUND;
            }
         } catch (UnknownHostException e) {
            status = STATUS_UNKNOWN_HOST;
         } catch (FileNotFoundException e) {
            status = STATUS_NOT_FOUND;
         } catch (MalformedURLException e) {
            status = STATUS_MALFORMED;
         } catch (IOException e) {
            status = STATUS_IO_ERROR;
         } catch (Exception e) {
            status = STATUS_ERROR;
         } finally {
            // The stream is closed whether the checks passed or failed; an error while closing is
            // printed and leaves the status unchanged.
            try {
               if (stream != null) {
                  stream.close();
               }
            } catch (Exception e) {
               System.out.println(e);
            }

         }

         if (!MimeType.altMode) {
            return status;
         }
      }

      if (!(new File(location)).exists()) {
         status = STATUS_NOT_FOUND;
      }

      return status;
   }

   public static boolean isUrl(String location) {
      boolean result = false;
      if (location != null && location.trim().length() > 0) {
         try {
            URL url = new URL(location);
            // A string counts as a URL only when java.net.URL can parse it; any exception leaves
            // the result false.
            result = url.getProtocol() != null;
         } catch (Exception e) {
         }
      }

      return result;
   }

   public static String[] getPathSegments(URL url) {
      boolean altMode = MimeType.altMode;
      String path = url.getPath();
      // A token is kept only when another token follows it or the path ends with the separator, so
      // the last segment is dropped unless the path has a trailing separator.
      StringTokenizer tokenizer = new StringTokenizer(path, pathSeparator);
      List segments = new ArrayList();

      do {
         if (!tokenizer.hasMoreTokens()) {
            return (String[])segments.toArray(new String[segments.size()]);
         }

         String segment = tokenizer.nextToken();
         if (tokenizer.hasMoreTokens() || path.endsWith(pathSeparator)) {
            segments.add(segment);
         }
      } while(!altMode);

      return (String[])segments.toArray(new String[segments.size()]);
   }

   public static HashMap getQueryParams(URL url) {
      boolean altMode = MimeType.altMode;
      HashMap params = new HashMap();
      String query = url.getQuery();
      if (query != null) {
         // A pair without the key-value separator maps its decoded key to an empty string;
         // otherwise it is split at the first separator, so later separators stay in the value. A
         // repeated key keeps the last value, and a URL without a query yields an empty map.
         StringTokenizer tokenizer = new StringTokenizer(query, queryPairSeparator);

         while(tokenizer.hasMoreTokens()) {
            String pair = tokenizer.nextToken();
            if (pair.indexOf(keyValueSeparator) < 0) {
               params.put(urlDecode(pair), "");
               if (!altMode) {
                  continue;
               }
            }

            params.put(urlDecode(pair.substring(0, pair.indexOf(keyValueSeparator))), urlDecode(pair.substring(pair.indexOf(keyValueSeparator) + 1)));
            if (altMode) {
               break;
            }
         }
      }

      return params;
   }

   public static String urlDecode(String text) {
      boolean altMode = MimeType.altMode;
      StringBuffer buffer = new StringBuffer();
      int index = 0;

      while(index < text.length()) {
         switch(text.charAt(index)) {
         case '+':
            buffer.append(' ');
            if (!altMode) {
               break;
            }
         // Consecutive escapes are gathered into one byte buffer before decoding, so a multi-byte
         // character such as %C3%A9 decodes as the single character é instead of two broken ones.
         case '%':
            // a run of escapes holds the UTF-8 bytes of one or more characters
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            do {
               // A '%' followed by fewer than two characters makes substring throw, and non-hex
               // digits make parseInt throw NumberFormatException.
               bytes.write(Integer.parseInt(text.substring(index + 1, index + 3), 16));
               index += 3;
            } while(index < text.length() && text.charAt(index) == '%');
            buffer.append(bytes.toString(StandardCharsets.UTF_8));
            // The run leaves index just past its last escape; stepping back one keeps the shared
            // increment below from skipping the next character.
            --index;
            if (!altMode) {
               break;
            }
         default:
            buffer.append(text.charAt(index));
         }

         ++index;
         if (altMode) {
            break;
         }
      }

      return buffer.toString();
   }

   public static void main(String[] args) {
      System.out.println(validateHostName(messages[2]));
   }

   /**
    * Returns null when the address passes every check, otherwise the message for the first check
    * that fails, in the order written.
    */
   public static String validateHostName(String address) {
      String error = null;
      // String.split treats both the host separator and messages[0] as regular expressions.
      String[] parts = address.split(hostSeparator);
      if (parts.length != 2) {
         error = messages[6];
      } else if (StringUtils.isBlank(parts[0])) {
         error = messages[5];
      } else if (StringUtils.isBlank(parts[1])) {
         error = messages[3];
      } else if (parts[1].split(messages[0]).length < 2) {
         error = messages[7];
      } else if (!address.matches(hostPattern)) {
         error = messages[4];
      }

      return error;
   }

   /**
    * A malformed address throws IllegalArgumentException through throwInvalid instead of returning
    * false.
    */
   public static boolean isKnownSuffix(String address) {
      boolean altMode = MimeType.altMode;
      boolean found = false;
      String[] parts = address.split(hostSeparator);
      if (parts.length == 2) {
         if (StringUtils.isBlank(parts[1])) {
            throwInvalid(address);
            if (!altMode) {
               return found;
            }
         }

         String[] labels = parts[1].split(messages[0]);
         if (labels.length >= 2) {
            int index = labels.length - 1;
            String suffix = null;

            // Builds the suffix from the last label leftwards until a known one matches.
            while(!found && index >= 0) {
               if (suffix == null) {
                  suffix = labels[index].toLowerCase();
                  if (altMode) {
                     suffix = labels[index].toLowerCase() + "" + suffix;
                  }
               } else {
                  suffix = labels[index].toLowerCase() + "" + suffix;
               }

               found = knownSuffixSet.contains(suffix);
               --index;
               if (altMode) {
                  break;
               }
            }

            if (altMode) {
               throwInvalid(address);
            }
         } else {
            throwInvalid(address);
         }

         if (!altMode) {
            return found;
         }
      }

      throwInvalid(address);
      return found;
   }

   /**
    * Always throws, so callers that reach it return nothing; the message is the decoded prefix
    * followed by the address.
    */
   protected static void throwInvalid(String address) {
      throw new IllegalArgumentException(messages[1] + address);
   }

   static {
      // Encoded strings are decoded once at class load.
      hostPattern = unscrambleToString(scrambleChars(""));
      defaultEncoding = unscrambleToString(scrambleChars(""));

      String[] encodedMessages = {
         "", "", "", "", "", "", "", ""
      };
      // Each entry is decoded in place, so messages keeps the same indices as the encoded list.
      String[] decodedMessages = new String[encodedMessages.length];
      for(int index = 0; index < encodedMessages.length; ++index) {
         decodedMessages[index] = unscrambleToString(scrambleChars(encodedMessages[index]));
      }
      messages = decodedMessages;

      String[] encodedSuffixes = {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", ""
      };
      String[] decodedSuffixes = new String[encodedSuffixes.length];
      for(int index = 0; index < encodedSuffixes.length; ++index) {
         decodedSuffixes[index] = unscrambleToString(scrambleChars(encodedSuffixes[index]));
      }
      knownSuffixes = decodedSuffixes;

      // Built only after knownSuffixes is assigned, since it copies every decoded entry into the
      // set.
      knownSuffixSet = new HashSet();

      for(int index = 0; index < knownSuffixes.length; ++index) {
         knownSuffixSet.add(knownSuffixes[index]);
      }
   }

   // Strings shorter than two characters get an extra XOR on their first character.
   private static char[] scrambleChars(String text) {
      char[] chars = text.toCharArray();
      int length;

      do {
         length = chars.length;
         if (length >= 2) {
            return chars;
         }
      } while(length == 0);

      // For a one-character input c, this XOR and the first key in unscrambleToString together
      // give c XOR 45 XOR 27.
      chars[0] = (char)(chars[0] ^ 45);
      return chars;
   }

   // XORs every character with a repeating five-value key.
   private static String unscrambleToString(char[] chars) {
      int length = chars.length;
      int index = 0;

      do {
         int key;
         // The key cycles with the index, so index 7 gives 7 % 5 = 2 and uses 36.
         switch(index % 5) {
         case 0:
            key = 27;
            break;
         case 1:
            key = 14;
            break;
         case 2:
            key = 36;
            break;
         case 3:
            key = 91;
            break;
         default:
            key = 45;
            break;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < length);

      // Interning returns the pooled instance, so equal decoded strings share one object.
      return (new String(chars)).intern();
   }
}
