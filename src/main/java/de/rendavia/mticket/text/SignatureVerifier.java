/*
 * Checks that a signed ticket is genuine before use: its certificate must be signed by a root
 * certificate embedded in the code and be valid at server time, and its public key must verify
 * SHA1withRSA signatures over the ticket's metadata and key data. verifyTicket drives the flow,
 * parsing the certificate once and passing it to verifySignature, which runs checkSubCertificate
 * before each signature check. Every rejection ends as a false result rather than an exception,
 * and failures are handed as structured messages to AppUtils2 using the held context.
 */
package de.rendavia.mticket.text;

import android.content.Context;

import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.exception.CertificateCheckException;
import de.rendavia.mticket.model.GelfField;
import de.rendavia.mticket.logging.BaseGelfMessage;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.SignedTicket;
import de.rendavia.mticket.model.ticket.TicketKey;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SignatureVerifier {
    /**
     * Signed data and certificate text are both turned into bytes with this charset, so a
     * signature only matches if the signer hashed the same UTF-8 bytes.
     */
    private static final Charset utf8Charset = Charset.forName("UTF-8");
    /**
     * Used only to pass failure and expiry reports to AppUtils2.saveTicket.
     */
    private Context context;

    public SignatureVerifier(Context context) {
        this.context = context;
    }

    /**
     * Builds a signature-failure report keyed by the ticket's purchase id, carrying the data and
     * hex signature that failed so the rejected input can be inspected later. A missing
     * certificate is recorded as the literal text "null" instead of a subject name.
     */
    private void reportSignatureFailure(String str, X509Certificate x509Certificate, String str2, String str3) {
        BaseGelfMessage baseGelfMessage = new BaseGelfMessage();
        baseGelfMessage.setMessageCode("ticket_signature_failure");
        baseGelfMessage.setMessage("Signaturpr\u00fcfung ist fehlgeschlagen");
        baseGelfMessage.addParam(new GelfField("ticket_id", str));
        if (x509Certificate != null) {
            baseGelfMessage.addParam(new GelfField("certificate_identifier", x509Certificate.getSubjectX500Principal().getName()));
        } else {
            baseGelfMessage.addParam(new GelfField("certificate_identifier", "null"));
        }
        baseGelfMessage.addParam(new GelfField("data", str2));
        baseGelfMessage.addParam(new GelfField("signature", str3));
        baseGelfMessage.addDeviceInfo();
        AppUtils2.saveTicket(this.context, baseGelfMessage);
    }

    /**
     * Runs four checks in a fixed order and stops at the first failure: metadata signature,
     * metadata equal to the expected meta, key signature, key equal to the expected key. Each
     * failure reports and returns false, so true needs all four to pass. The equality checks
     * confirm the signed content matches the meta and key the caller passed in, not just that some
     * signed content exists.
     */
    public boolean verifyTicket(SignedTicket signedTicket, BaseTicketMeta baseTicketMeta, TicketKey ticketKey) {
        // A null or unparsable certificate gives null here; it is not rejected yet, but
        // verifySignature then fails inside checkSubCertificate, so the first check returns false.
        X509Certificate parseCertificate = parseCertificate(signedTicket.getCertificate());
        if (!verifySignature(signedTicket.getTicketMetaData(), signedTicket.getTicketMetaSignature(), parseCertificate)) {
            reportSignatureFailure(signedTicket.getPurchaseId(), parseCertificate, signedTicket.getTicketMetaData(), signedTicket.getTicketMetaSignature());
            return false;
        } else if (!signedTicket.getTicketMeta().equals(baseTicketMeta)) {
            reportSignatureFailure(signedTicket.getPurchaseId(), parseCertificate, signedTicket.getTicketMetaData(), signedTicket.getTicketMetaSignature());
            return false;
        } else if (!verifySignature(signedTicket.getTicketKeyData(), signedTicket.getTicketKeySignature(), parseCertificate)) {
            // Key-stage failures report the key data and key signature, while metadata-stage
            // failures above report the metadata and its signature.
            reportSignatureFailure(signedTicket.getPurchaseId(), parseCertificate, signedTicket.getTicketKeyData(), signedTicket.getTicketKeySignature());
            return false;
        } else if (!signedTicket.getTicketKey().equals(ticketKey)) {
            reportSignatureFailure(signedTicket.getPurchaseId(), parseCertificate, signedTicket.getTicketKeyData(), signedTicket.getTicketKeySignature());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Verifies one hex-encoded signature over the UTF-8 bytes of the given text. The certificate
     * check runs first on every call, so on success it runs twice per ticket. Null text is treated
     * as an empty string, so a signature over empty input can still pass. Each failure kind is
     * logged and mapped to false.
     */
    private boolean verifySignature(String str, String str2, X509Certificate x509Certificate) {
        String append;
        if (str == null) {
            str = "";
        }
        try {
            checkSubCertificate(x509Certificate);
            Signature instance = Signature.getInstance("SHA1withRSA");
            instance.initVerify(x509Certificate.getPublicKey());
            instance.update(str.getBytes(utf8Charset));
            // hexToBytes turns the signature text into raw bytes; a null signature throws
            // NullPointerException there, which is caught below as a false result.
            return instance.verify(hexToBytes(str2));
        } catch (SignatureException e) {
            append = new StringBuilder().append("verifySignatur ").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage()).toString();
            LogCat.e("SignatureVerifier", append);
            return false;
        } catch (NoSuchAlgorithmException e2) {
            append = new StringBuilder().append("verifySignatur ").append(e2.getClass().getSimpleName()).append(": ").append(e2.getMessage()).toString();
            LogCat.e("SignatureVerifier", append);
            return false;
        } catch (InvalidKeyException e3) {
            append = new StringBuilder().append("verifySignatur ").append(e3.getClass().getSimpleName()).append(": ").append(e3.getMessage()).toString();
            LogCat.e("SignatureVerifier", append);
            return false;
        } catch (CertificateCheckException e4) {
            // Reached when checkSubCertificate finds the certificate null, not signed by the root,
            // or outside its validity window at server time.
            append = new StringBuilder().append("verifySignatur ").append("c").append(": ").append(e4.getMessage()).toString();
            LogCat.e("SignatureVerifier", append);
            return false;
        } catch (NullPointerException e5) {
            append = new StringBuilder().append("verifySignatur ").append(e5.getClass().getSimpleName()).append(": ").append(e5.getMessage()).toString();
            LogCat.e("SignatureVerifier", append);
            return false;
        }
    }

    /**
     * Parses certificate text into an X509Certificate. Null input and parse errors both return
     * null instead of throwing, so callers must check the result.
     */
    private X509Certificate parseCertificate(String str) {
        if (str == null) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(str.getBytes(utf8Charset));
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
        } catch (CertificateException e) {
            LogCat.stackTrace("SignatureVerifier", e);
            return null;
        } finally {
            // Closing sits in finally so the stream is released whether parsing succeeded or
            // failed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    LogCat.e("SignatureVerifier", e2.getMessage());
                }
            }
        }
    }

    /**
     * Either returns true or throws CertificateCheckException; verifySignature relies on the
     * exception and ignores the return value. The checks run in order: certificate present,
     * embedded root parsed, certificate signature verified with the root's public key, and
     * validity window containing the current server time.
     */
    private boolean checkSubCertificate(X509Certificate x509Certificate) throws CertificateCheckException {
        try {
            if (x509Certificate == null) {
                throw new CertificateCheckException("Sub-Certificate is null");
            }
            // The embedded PEM text is parsed again on every call; a null result means it could
            // not be parsed.
            X509Certificate parseCertificate = parseCertificate("-----BEGIN CERTIFICATE-----\nMIIGTjCCBDagAwIBAgICEAAwDQYJKoZIhvcNAQELBQAwgboxCzAJBgNVBAYTAkRFMRAwDgYDVQQIDAdIYW1idXJnMRAwDgYDVQQHDAdIYW1idXJnMRkwFwYDVQQKDBBFT1MgVXB0cmFkZSBHbWJIMSAwHgYDVQQLDBdIb3N0aW5nIC8gSVQgRGVwYXJ0bWVudDEjMCEGA1UEAwwaUm9vdCBDQSAtIEVPUyBVcHRyYWRlIEdtYkgxJTAjBgkqhkiG9w0BCQEWFnN1cHBvcnRAZW9zLXVwdHJhZGUuZGUwHhcNMTUxMDE5MDkwNTI3WhcNMjUxMDE2MDkwNTI3WjCBsDELMAkGA1UEBhMCREUxEDAOBgNVBAgMB0hhbWJ1cmcxGTAXBgNVBAoMEEVPUyBVcHRyYWRlIEdtYkgxIDAeBgNVBAsMF0hvc3RpbmcgLyBJVCBEZXBhcnRtZW50MSswKQYDVQQDDCJJbnRlcm1lZGlhdGUgQ0EgLSBFT1MgVXB0cmFkZSBHbWJIMSUwIwYJKoZIhvcNAQkBFhZzdXBwb3J0QGVvcy11cHRyYWRlLmRlMIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAwjLVEIPe4TDqwwfyUwImaTkLnHls1rWEZQmn05HZ5VjQ+r273NZXP5ayKws9RPC1YHlbTRPlHOxw7zK/mJixttjtRLDfuEq6J+Tnmaj4QJQfouGglwqTnJaNpbeQ28Rgqt3zNeyb7coNk6p+BB1JIG1Gs3T/mtjlD0y0/D2tsabc90zs+HJTzfspawXLAl8TtzovPhGuyxKKL69lzvayuKZNQOlFGzl+VmSbf821epWmFhshpqAgMWDNAZ4dsIgjN2nyhy4rpqVw8vowLx1OQMiSIBUyxXJA+QLD019lZKfK+UFS1O6Fv4BXB+9RZ9NeiMu4y3QXNrAoNIje9AeT206FglhrOf7VoXEjnuAgV7fKHc7/J/sK7P30+E1wdFcWeC4HXsyrKP09twMkyYDmGpWvsyVJxHn0wRszrUVhEYjsMbiV2FEMrfPjuPwkEi7Zv0u14dGVSnGo+y3FzWmuVIdTrgg7eKvAAVL/MQGqxxoLb7ZKoe0WJKHZ+bO1jjy1/6BEsVyPnq/xHnJ6OKvyJkvM5W25NUhGlu20k8l6bEtoECl+w/M0TVTk9HZN4VY8N3Y1CtLl26i8BYJuYtLLfb73AmtfqONDmktUSLrsXDMqHjPvrjrY8rDWBGUBJZoD5N9MEyeL7uXk2ArRHm8MU1cDisNKlaL9hQoJPFgEwn8CAwEAAaNmMGQwHQYDVR0OBBYEFPLOe0kTVIrFzk7cF6yW7qxxKEdLMB8GA1UdIwQYMBaAFJceOIJZlUY6Y14BfXWwaIY1Z00IMBIGA1UdEwEB/wQIMAYBAf8CAQAwDgYDVR0PAQH/BAQDAgGGMA0GCSqGSIb3DQEBCwUAA4ICAQA61YV4pYwZFYx5fmL2Qujzb/R0UAPQIVBR3fCR+e1i1lmv3coUGVi3dvcU8Cnmd6TLGQOBJGitp15jlpt948CJFQq6G0BYEny1JLmiB2ULfJbt8mt4psuVWblkS1IABGgaNU0H/3wKU8NaFN+9vn6LYi0hfymT+Pdh1yVzhD7CeXrDUcplUdcxAR2pDRht1hJfxaWynLSjsdwoZyLayaVCkRhx/rJqi2LJeZbEVC2IzK2FWMzu9p6wUag3jHUAMajpgadVe8fPABcHh0JcNKguZmlIMst2lTxM5qkNKmJgznYMppfq11dtQwQlL+OSyIIJj50vryc5hx3HMeof3IZVjxjQp+5oJeSyI6WZ5DHAz2zdM0frdEYY6SG/rkQWRPJ4n9xbRAjkNuplsD09/TOpJs3JZbNZ8V7hiRqV6DvtQQ7mr7nIORv2M5+qSfwe0rKUu6iAnrdezQyFHC/d6bLHEG0BCXtSI8onoVgccBqd0aGQRiGlHD7cC3Fe/iEbqGCXqCNCMXWLXztRZ5ux9QmMGlce6eAz1MV0sx2PFKwuMoZd57DIaxYdoy6+L4Cxe5Ozv/POro63QMxShtsG6UvJS25QXb08TWqGwSGpG78Yp7JEEVJjEXEeNPRpl0R0sV8q2F32Ux4h7h1JVbHRJ1cBcG1Azvr1hxVi5J4hhzzsbw==\n-----END CERTIFICATE-----\n-----BEGIN CERTIFICATE-----\nMIIGXDCCBESgAwIBAgIJAP0shAXmDEcVMA0GCSqGSIb3DQEBCwUAMIG6MQswCQYDVQQGEwJERTEQMA4GA1UECAwHSGFtYnVyZzEQMA4GA1UEBwwHSGFtYnVyZzEZMBcGA1UECgwQRU9TIFVwdHJhZGUgR21iSDEgMB4GA1UECwwXSG9zdGluZyAvIElUIERlcGFydG1lbnQxIzAhBgNVBAMMGlJvb3QgQ0EgLSBFT1MgVXB0cmFkZSBHbWJIMSUwIwYJKoZIhvcNAQkBFhZzdXBwb3J0QGVvcy11cHRyYWRlLmRlMB4XDTE1MTAxOTA5MDAxMFoXDTM1MTAxNDA5MDAxMFowgboxCzAJBgNVBAYTAkRFMRAwDgYDVQQIDAdIYW1idXJnMRAwDgYDVQQHDAdIYW1idXJnMRkwFwYDVQQKDBBFT1MgVXB0cmFkZSBHbWJIMSAwHgYDVQQLDBdIb3N0aW5nIC8gSVQgRGVwYXJ0bWVudDEjMCEGA1UEAwwaUm9vdCBDQSAtIEVPUyBVcHRyYWRlIEdtYkgxJTAjBgkqhkiG9w0BCQEWFnN1cHBvcnRAZW9zLXVwdHJhZGUuZGUwggIiMA0GCSqGSIb3DQEBAQUAA4ICDwAwggIKAoICAQDDtvRwBWeZxypzQ/sN1yquTfqWKQRGYOT0z+ytqQlu+vDzH2FPc05aYKVNOlrLZPTiqdmvhE0sekgDNmnafFicW0Ilynh3jumKVkFC6RedCD7jaiwTCSy5oCEeY6upl+JT3u1VJ+ZFU56MtKIQ0xyPOKzsDzoyhDpGcCov1DnPKjr6cC4E7QUay3R2V4uCNcbU0hddgIJQPfHltZ0K0mOMy0WAy0DJhCafnbG09HJaOPq75sIwCHm3P1ZucilnQeIoiiefRzyH3CpyRcYD2oWOKPaGKfs0uJ1Viu3YNs+8Bk3OooPsNfh4bV20POg9JepHLqjLbqSRI8eW7QQ9dlrA+uBJQLO+t5OFShD1NT+x9U9Bc4PcESXRkFVg0QCfmZ/ccbqUKIbFdS0XriAWqCikzZ458f1YCp17RLfFsNlTiw/hV0QIOKttrY8++YZiE1eDCRo/D9hVSMrN+ozbTvugpTJk2cJNf+hMqvHxBxoImr8DVMFtPoMeBGCLOW0c7evVT9a16zM10zuK/KO/X6HfKtBsQLdaPKfNVO6WzZGTxxZFSwvVou837oP++leOoYt5L5ZuNrIN4A5qTQvzMoxakdaNnWkpY/LZOUyniKhENpDB+COBIo44wLkocUmNh/XkoBArbE6JD0JRBbQO0Q0rq4YflwUNlKbiO/Xo84I/EQIDAQABo2MwYTAdBgNVHQ4EFgQUlx44glmVRjpjXgF9dbBohjVnTQgwHwYDVR0jBBgwFoAUlx44glmVRjpjXgF9dbBohjVnTQgwDwYDVR0TAQH/BAUwAwEB/zAOBgNVHQ8BAf8EBAMCAYYwDQYJKoZIhvcNAQELBQADggIBAGNFCviMmlMKAKvNXvv6EisKMUV0qyfFRrnHCM+0i5MftbekWlecmzOqfPhPORwtnSLnOYhhxDMNEqsDe+iUbbuttDv/pMJc+TtoNETlOniuLBbZ+6t0neK1mJAgIooXSfzx1nvBmAK0K8bQ7aPwkUrsF/E4hK75sVliPsB8WVE04VgzPTyzLtbkDEWZvfUUqV1xUb7Q+Br8qRJFxiF143JnxXgOnPUDRAOW909kOerY4DPsjIntQLVMCTk2n/L5mWgsWQghrt3XaK4tV6rRMtrgBh14J3z2rnCKa5Ec4173UgzJluuhLO1SSmc72Q8vAcNroB4pTJve8YgLnxjs9A1skpZ635MsBNilBjBcCDJrjksOu/K42OzWTn0bb4Czu9NJXhY1stJUiM1dTUFimN2S6H/9PGeG9X00rnu1qqb1lTPsKon4hGUn4uQhiH38b7TyVfKaC5xcViGXJcIYXzB/f23UT2U9oO6ZVwmoNqcC5QDGvW+JD7XHz9PtdsmNbeb/92Smccewp4YbE5r7lLjRcVWKDvJKBGL58grCdLWdAGApb6I5420smGZIfDlIi1Jbsz2wyPKCu6nM2G+sLjGn03iGZaY/Ly7RujY3cEVR+yRy3FH2vfLLXxmriNAZva+RBZM6mA2q6MoW9c+1h07WB3ck/Ppo8tDzojUvqLJF\n-----END CERTIFICATE-----");
            if (parseCertificate == null) {
                throw new CertificateCheckException("Root-Certificate is null");
            }
            // Throws SignatureException if the certificate was not signed with the root's key, and
            // InvalidKeyException, NoSuchAlgorithmException or NoSuchProviderException if the
            // check itself cannot run.
            x509Certificate.verify(parseCertificate.getPublicKey());
            // Validity is tested at the time given by ServerClock.getServerMillis(), not at the
            // device's System time; a certificate whose end time that clock has passed fails here.
            x509Certificate.checkValidity(new Date(ServerClock.getServerMillis()));
            return true;
        } catch (CertificateExpiredException e) {
            // The expired and not-yet-valid exceptions are subclasses of CertificateException, so
            // they must be caught before it for their own handling to run. Only expiry also files
            // a report with the subject and the end date.
            LogCat.e("SignatureVerifier", new StringBuilder().append("checkSubCertificate ").append(CertificateExpiredException.class.getSimpleName()).append(":").append(e.getMessage()).toString());
            BaseGelfMessage baseGelfMessage = new BaseGelfMessage();
            // A fixed pattern and US locale keep the report text independent of the device
            // language; the time zone is still the device default.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            baseGelfMessage.setMessageCode("ticket_certificate_expired");
            baseGelfMessage.setMessage("Zertifikat ist abgelaufen");
            baseGelfMessage.addParam(new GelfField("certificate_identifier", x509Certificate.getSubjectX500Principal().getName()));
            baseGelfMessage.addParam(new GelfField("expired_date", simpleDateFormat.format(x509Certificate.getNotAfter())));
            baseGelfMessage.addDeviceInfo();
            AppUtils2.saveTicket(this.context, baseGelfMessage);
            // Rethrown as CertificateCheckException so verifySignature sees a single exception
            // type and returns false.
            throw new CertificateCheckException("Sub-Certificate is expired", e);
        } catch (CertificateNotYetValidException e2) {
            LogCat.e("SignatureVerifier", new StringBuilder().append("checkSubCertificate ").append(CertificateNotYetValidException.class.getSimpleName()).append(":").append(e2.getMessage()).toString());
            throw new CertificateCheckException("Sub-Certificate is not yet valid", e2);
        } catch (InvalidKeyException e3) {
            LogCat.e("SignatureVerifier", new StringBuilder().append("checkSubCertificate ").append(InvalidKeyException.class.getSimpleName()).append(":").append(e3.getMessage()).toString());
            throw new CertificateCheckException(e3);
        } catch (CertificateException e4) {
            LogCat.e("SignatureVerifier", new StringBuilder().append("checkSubCertificate ").append(CertificateException.class.getSimpleName()).append(":").append(e4.getMessage()).toString());
            throw new CertificateCheckException(e4);
        } catch (NoSuchAlgorithmException e5) {
            LogCat.e("SignatureVerifier", new StringBuilder().append("checkSubCertificate ").append(NoSuchAlgorithmException.class.getSimpleName()).append(":").append(e5.getMessage()).toString());
            throw new CertificateCheckException(e5);
        } catch (NoSuchProviderException e6) {
            LogCat.e("SignatureVerifier", new StringBuilder().append("checkSubCertificate ").append(NoSuchProviderException.class.getSimpleName()).append(":").append(e6.getMessage()).toString());
            throw new CertificateCheckException(e6);
        } catch (SignatureException e7) {
            LogCat.e("SignatureVerifier", new StringBuilder().append("checkSubCertificate ").append(SignatureException.class.getSimpleName()).append(":").append(e7.getMessage()).toString());
            throw new CertificateCheckException("Sub-Certificate could not be verified against Root-Certificate", e7);
        }
    }

    /**
     * Decodes hex two characters per byte, high nibble first. For "0aff", length 4 gives a 2-byte
     * array; i=0 combines 0<<4 and 10 into 10, and i=2 combines 15<<4 and 15 into 255, stored as
     * (byte) -1. Upper- and lower-case digits both decode, since Character.digit accepts both.
     */
    private byte[] hexToBytes(String str) {
        int length = str.length();
        byte[] bArr = new byte[(length / 2)];
        for (int i = 0; i < length; i += 2) {
            bArr[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i + 1), 16));
        }
        return bArr;
    }
}
