#!/usr/bin/env python3
"""Stand-in for the shop's backend (the real HTTP JSON server can't be had).

Listens on 127.0.0.1:80 and, with --cert/--key, on 127.0.0.1:443 for the shop's host names.
"""
import argparse, ssl, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.send_error(404)

    do_POST = do_GET


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--cert")
    ap.add_argument("--key")
    args = ap.parse_args()
    servers = [ThreadingHTTPServer(("127.0.0.1", 80), Handler)]
    if args.cert:
        https = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(args.cert, args.key)
        https.socket = ctx.wrap_socket(https.socket, server_side=True)
        servers.append(https)
    for s in servers[1:]:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    servers[0].serve_forever()


if __name__ == "__main__":
    main()
